// Stand-in for AppLovin's AppLovinPrivacySettings: the consent flag is accepted and goes nowhere.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    public static void setHasUserConsent(boolean consent, Context context) {
    }
}
