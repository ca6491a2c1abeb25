// Stand-in for Vungle's Vungle: the consent status is accepted and goes nowhere.
package com.vungle.warren;

public class Vungle {
    public static void updateConsentStatus(Consent consent, String consentMessageVersion) {
    }

    public enum Consent {
        OPTED_IN
    }
}
