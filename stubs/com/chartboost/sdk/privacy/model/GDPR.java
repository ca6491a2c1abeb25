// Stand-in for Chartboost's GDPR data use consent.
package com.chartboost.sdk.privacy.model;

public class GDPR {
    private final GDPR_CONSENT consent;

    public GDPR(GDPR_CONSENT consent) {
        this.consent = consent;
    }

    public enum GDPR_CONSENT {
        BEHAVIORAL
    }
}
