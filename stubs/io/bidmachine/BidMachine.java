// Stand-in for BidMachine's BidMachine: the GDPR settings are accepted and go nowhere.
package io.bidmachine;

public class BidMachine {
    public static void setSubjectToGDPR(Boolean subject) {
    }

    public static void setConsentConfig(boolean hasConsent, String consentString) {
    }
}
