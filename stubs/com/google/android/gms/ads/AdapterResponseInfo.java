// Stand-in for Google Mobile Ads' AdapterResponseInfo: the ad source that filled the request.
package com.google.android.gms.ads;

public class AdapterResponseInfo {
    private final String adUnitId;

    AdapterResponseInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdSourceName() {
        return "AdMob Network";
    }

    public String getAdSourceId() {
        return adUnitId;
    }

    public String getAdSourceInstanceId() {
        return adUnitId;
    }
}
