// Stand-in for Tapjoy's Tapjoy: gives the privacy policy that takes the consent.
package com.tapjoy;

public class Tapjoy {
    private static final TJPrivacyPolicy privacyPolicy = new TJPrivacyPolicy();

    public static TJPrivacyPolicy getPrivacyPolicy() {
        return privacyPolicy;
    }
}
