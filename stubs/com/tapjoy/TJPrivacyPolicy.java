// Stand-in for Tapjoy's TJPrivacyPolicy: the GDPR settings are accepted and go nowhere.
package com.tapjoy;

public class TJPrivacyPolicy {
    TJPrivacyPolicy() {
    }

    public void setSubjectToGDPR(boolean subject) {
    }

    public void setUserConsent(String consent) {
    }
}
