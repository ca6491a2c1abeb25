// Stand-in for Google Mobile Ads' RewardedAd. load() hands a loaded ad to the callback (a load error
// for an empty unit id). show() reports shown, the impression, its paid value, the reward, then
// dismissed; an ad shows once, a second show fails. Every callback goes through the main looper.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

public class RewardedAd {
    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback contentCallback;
    private OnPaidEventListener paidListener;
    private boolean shown;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
        this.responseInfo = new ResponseInfo(adUnitId);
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

    public void setFullScreenContentCallback(FullScreenContentCallback contentCallback) {
        this.contentCallback = contentCallback;
    }

    public void setOnPaidEventListener(OnPaidEventListener paidListener) {
        this.paidListener = paidListener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        if (shown) {
            deliver(() -> {
                if (contentCallback != null) {
                    contentCallback.onAdFailedToShowFullScreenContent(new AdError(1, "the ad has already been shown"));
                }
            });
            return;
        }
        shown = true;
        deliver(() -> {
            if (contentCallback != null) {
                contentCallback.onAdShowedFullScreenContent();
            }
        });
        deliver(() -> {
            if (contentCallback != null) {
                contentCallback.onAdImpression();
            }
        });
        deliver(() -> {
            if (paidListener != null) {
                paidListener.onPaidEvent(new AdValue(3, 1000L));
            }
        });
        deliver(() -> {
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(new RewardItem() {
                });
            }
        });
        deliver(() -> {
            if (contentCallback != null) {
                contentCallback.onAdDismissedFullScreenContent();
            }
        });
    }

    private static void deliver(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
