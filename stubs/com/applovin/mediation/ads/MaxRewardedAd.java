// Stand-in for AppLovin MAX's MaxRewardedAd (see MaxFullscreenAd): one instance per ad unit (a new
// one when the activity changes); a shown ad reports displayed, video started, the revenue, video
// completed, the reward, then hidden. Only tests set closedEarlyForTests: the user then closes each
// shown ad before the video completes, with no reward.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends MaxFullscreenAd<MaxRewardedAdListener> {
    public static boolean closedEarlyForTests;

    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private final Activity activity;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.REWARDED);
        this.activity = activity;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null || ad.activity != activity) {
            ad = new MaxRewardedAd(adUnitId, activity);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    @Override
    void beforeRevenue(MaxAd ad) {
        tell(l -> l.onRewardedVideoStarted(ad));
    }

    @Override
    void afterRevenue(MaxAd ad) {
        if (!closedEarlyForTests) {
            tell(l -> l.onRewardedVideoCompleted(ad));
            tell(l -> l.onUserRewarded(ad, new MaxReward()));
        }
    }
}
