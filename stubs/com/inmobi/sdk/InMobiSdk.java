// Stand-in for InMobi's InMobiSdk: the GDPR consent object is accepted and goes nowhere.
package com.inmobi.sdk;

import org.json.JSONObject;

public class InMobiSdk {
    public static void updateGDPRConsent(JSONObject consent) {
    }
}
