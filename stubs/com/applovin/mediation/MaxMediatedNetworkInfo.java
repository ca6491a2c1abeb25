// Stand-in for AppLovin MAX's MaxMediatedNetworkInfo: the network's name.
package com.applovin.mediation;

public class MaxMediatedNetworkInfo {
    private final String name;

    MaxMediatedNetworkInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
