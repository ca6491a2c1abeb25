// Stand-in for AppLovin MAX's MaxNetworkResponseInfo: one network of the waterfall, which loaded.
package com.applovin.mediation;

import android.os.Bundle;

public class MaxNetworkResponseInfo {
    private final MaxMediatedNetworkInfo network;

    MaxNetworkResponseInfo(String networkName) {
        this.network = new MaxMediatedNetworkInfo(networkName);
    }

    public AdLoadState getAdLoadState() {
        return AdLoadState.AD_LOADED;
    }

    public MaxMediatedNetworkInfo getMediatedNetwork() {
        return network;
    }

    public Bundle getCredentials() {
        return new Bundle();
    }

    public long getLatencyMillis() {
        return 0L;
    }

    public MaxError getError() {
        return null;
    }

    /**
     * MAX's enum also has AD_LOAD_NOT_ATTEMPTED and FAILED_TO_LOAD; here every response has
     * loaded.
     */
    public enum AdLoadState {
        AD_LOADED
    }
}
