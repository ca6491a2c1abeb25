// Stand-in for Google Mobile Ads' RewardedAd (see FullScreenContentAd). load() hands a loaded ad to
// the callback (a load error for an empty unit id), through the main looper; a shown ad also
// reports the reward before it is dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenContentAd {
    private final String adUnitId;

    private RewardedAd(String adUnitId) {
        super(adUnitId);
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest request,
                            final RewardedAdLoadCallback callback) {
        deliver(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(1, "ad unit id is empty"));
            } else {
                callback.onAdLoaded(new RewardedAd(adUnitId));
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        showWith(() -> {
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(new RewardItem() {
                });
            }
        });
    }
}
