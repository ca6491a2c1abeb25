// Stand-in for the RenlaRix ad SDK's privacy preferences and their Builder (the IAB consent string).
package com.renlarix.sdk.privacy;

public class RenlaRixPrivacyPreferences {
    private final String iabConsentString;

    RenlaRixPrivacyPreferences(String iabConsentString) {
        this.iabConsentString = iabConsentString;
    }

    public static class Builder {
        private String iabConsentString;

        public Builder setIabConsentString(String iabConsentString) {
            this.iabConsentString = iabConsentString;
            return this;
        }

        public RenlaRixPrivacyPreferences build() {
            return new RenlaRixPrivacyPreferences(iabConsentString);
        }
    }
}
