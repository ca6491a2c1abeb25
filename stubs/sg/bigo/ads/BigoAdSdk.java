// Stand-in for Bigo Ads' BigoAdSdk: the user consent is accepted and goes nowhere.
package sg.bigo.ads;

import android.content.Context;

public class BigoAdSdk {
    public static void setUserConsent(Context context, ConsentOptions option, boolean consent) {
    }
}
