// Stand-in for Verve HyBid's UserDataManager: consent and the IAB consent string are accepted and
// go nowhere.
package net.pubnative.lite.sdk;

public class UserDataManager {
    UserDataManager() {
    }

    public void grantConsent() {
    }

    public void setIABGDPRConsentString(String consentString) {
    }
}
