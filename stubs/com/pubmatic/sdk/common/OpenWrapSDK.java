// Stand-in for PubMatic OpenWrap's OpenWrapSDK under the obfuscated names the app calls:
// b(info) = setApplicationInfo, c(String) = setGDPRConsent, d(boolean) = setGDPREnabled.
// The settings are accepted and go nowhere.
package com.pubmatic.sdk.common;

import appinfo.OpenWrapRequest;

public class OpenWrapSDK {
    public static void b(OpenWrapRequest applicationInfo) {
    }

    public static void c(String consentString) {
    }

    public static void d(boolean gdprEnabled) {
    }
}
