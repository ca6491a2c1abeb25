// Stand-in for Mintegral's SDK object: the consent status is accepted and goes nowhere.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBridgeSDK {
    MBridgeSDK() {
    }

    public void setConsentStatus(Context context, int status) {
    }
}
