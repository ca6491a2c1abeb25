// Stand-in for AppLovin's AppLovinSdkConfiguration: the consent dialog applies (as the UMP stand-in
// reports consent as required) and the country is the device locale's.
package com.applovin.sdk;

import java.util.Locale;

public class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }

    public ConsentDialogState getConsentDialogState() {
        return ConsentDialogState.APPLIES;
    }

    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public enum ConsentDialogState {
        APPLIES,
        DOES_NOT_APPLY
    }
}
