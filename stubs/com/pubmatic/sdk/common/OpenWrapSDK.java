// Stand-in for PubMatic OpenWrap's OpenWrapSDK: the application info and the GDPR settings are
// accepted and go nowhere.
package com.pubmatic.sdk.common;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

public class OpenWrapSDK {
    public static void setApplicationInfo(POBApplicationInfo applicationInfo) {
    }

    public static void setGDPRConsent(String consentString) {
    }

    public static void setGDPREnabled(boolean gdprEnabled) {
    }
}
