// Stand-in for Google Mobile Ads' ResponseInfo: the response of a load, served by the AdMob network
// itself; the response id is derived from the ad unit.
package com.google.android.gms.ads;

public class ResponseInfo {
    private final String adUnitId;
    private final AdapterResponseInfo loadedAdapter;

    public ResponseInfo(String adUnitId) {
        this.adUnitId = adUnitId;
        this.loadedAdapter = new AdapterResponseInfo(adUnitId);
    }

    public String getResponseId() {
        return "response-" + adUnitId;
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return loadedAdapter;
    }

    public String getMediationAdapterClassName() {
        return "AdMobAdapter";
    }
}
