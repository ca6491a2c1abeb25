// Stand-in for IronSource's IronSource: the activity lifecycle and the consent flag are accepted;
// no IronSource ad is served.
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void setConsent(boolean consent) {
    }
}
