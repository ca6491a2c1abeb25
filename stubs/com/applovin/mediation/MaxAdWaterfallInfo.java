// Stand-in for AppLovin MAX's MaxAdWaterfallInfo: the network responses of one load.
package com.applovin.mediation;

import java.util.Collections;
import java.util.List;

public class MaxAdWaterfallInfo {
    private final List<MaxNetworkResponseInfo> responses;

    MaxAdWaterfallInfo(MaxNetworkResponseInfo response) {
        this.responses = Collections.singletonList(response);
    }

    /**
     * The test name and latency are fixed here, while MAX reports the actual values for each load.
     */
    public String getTestName() {
        return "control";
    }

    public long getLatencyMillis() {
        return 0L;
    }

    public List<MaxNetworkResponseInfo> getNetworkResponses() {
        return responses;
    }
}
