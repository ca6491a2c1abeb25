// Stand-in for AppLovin MAX's MaxAd: an ad served by AppLovin itself for the unit, with a fixed small
// revenue (0.001, i.e. 1.0 eCPM) and a one-line waterfall in which that network loaded.
package com.applovin.mediation;

public class MaxAd {
    static final String NETWORK = "AppLovin";
    static final double REVENUE = 0.001;

    private final String adUnitId;
    private final MaxAdFormat format;
    private final String placement;
    private final MaxAdWaterfallInfo waterfall;

    public MaxAd(String adUnitId, MaxAdFormat format, String placement) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.placement = placement;
        this.waterfall = new MaxAdWaterfallInfo(new MaxNetworkResponseInfo(NETWORK));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getPlacement() {
        return placement;
    }

    public String getNetworkName() {
        return NETWORK;
    }

    public String getNetworkPlacement() {
        return adUnitId;
    }

    public double getRevenue() {
        return REVENUE;
    }

    public String getRevenuePrecision() {
        return "exact";
    }

    public String getCreativeId() {
        return adUnitId + "-creative";
    }

    public String getAdReviewCreativeId() {
        return adUnitId + "-creative";
    }

    public MaxAdWaterfallInfo getWaterfall() {
        return waterfall;
    }
}
