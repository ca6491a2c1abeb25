// Stand-in for Amazon APS's AdRegistration: registration, logging, testing, MRAID, network and
// consent settings are accepted; none of them changes what the bid stand-in answers.
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {
    private static AdRegistration instance;

    private AdRegistration() {
    }

    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (instance == null) {
            instance = new AdRegistration();
        }
        return instance;
    }

    public static void enableLogging(boolean enable) {
    }

    public static void enableTesting(boolean enable) {
    }

    public static void useGeoLocation(boolean enable) {
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo networkInfo) {
    }

    public static void setCMPFlavor(CMPFlavor flavor) {
    }

    public static void setConsentStatus(ConsentStatus status) {
    }

    public enum CMPFlavor {
        MOPUB_CMP,
        GOOGLE_CMP
    }

    public enum ConsentStatus {
        EXPLICIT_YES
    }
}
