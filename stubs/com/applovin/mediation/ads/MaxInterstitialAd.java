// Stand-in for AppLovin MAX's MaxInterstitialAd (see MaxFullscreenAd): a shown ad reports displayed,
// the revenue, then hidden. Only tests set clickedForTests: the user then clicks each shown ad
// before it is hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends MaxFullscreenAd<MaxAdListener> {
    public static boolean clickedForTests;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    @Override
    void beforeRevenue(MaxAd ad) {
        if (clickedForTests) {
            tell(l -> l.onAdClicked(ad));
        }
    }

    @Override
    void afterRevenue(MaxAd ad) {
    }
}
