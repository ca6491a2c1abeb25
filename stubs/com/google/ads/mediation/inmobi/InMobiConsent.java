// Stand-in for the InMobi adapter's InMobiConsent (Google mediation): the GDPR consent object is
// accepted and goes nowhere.
package com.google.ads.mediation.inmobi;

import org.json.JSONObject;

public class InMobiConsent {
    public static void updateGDPRConsent(JSONObject consent) {
    }
}
