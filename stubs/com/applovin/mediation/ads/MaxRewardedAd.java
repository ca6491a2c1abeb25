// Stand-in for AppLovin MAX's MaxRewardedAd: one instance per ad unit (a new one when the activity
// changes). loadAd reports loaded (failed for an empty unit id); showAd on a loaded ad reports
// displayed, video started, the revenue, video completed, the reward, then hidden; on an ad that is
// not loaded it reports a display failure. Every callback goes through the main looper. Only tests
// set closedEarlyForTests: the user then closes each shown ad before the video completes, with no
// reward.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    public static boolean closedEarlyForTests;

    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private final String adUnitId;
    private final Activity activity;
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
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

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setExtraParameter(String key, String value) {
    }

    public void setLocalExtraParameter(String key, Object value) {
    }

    public void loadAd() {
        post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                loadedAd = null;
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, new MaxError(-1, "ad unit id is empty"));
                }
                return;
            }
            loadedAd = new MaxAd(adUnitId, MaxAdFormat.REWARDED, null);
            if (listener != null) {
                listener.onAdLoaded(loadedAd);
            }
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd(String placement, String customData) {
        final MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.REWARDED, placement);
        if (loadedAd == null) {
            post(() -> {
                if (listener != null) {
                    listener.onAdDisplayFailed(ad, new MaxError(-2, "ad is not ready"));
                }
            });
            return;
        }
        loadedAd = null;
        post(() -> {
            if (listener != null) {
                listener.onAdDisplayed(ad);
            }
        });
        post(() -> {
            if (listener != null) {
                listener.onRewardedVideoStarted(ad);
            }
        });
        post(() -> {
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
        if (!closedEarlyForTests) {
            post(() -> {
                if (listener != null) {
                    listener.onRewardedVideoCompleted(ad);
                }
            });
            post(() -> {
                if (listener != null) {
                    listener.onUserRewarded(ad, new MaxReward());
                }
            });
        }
        post(() -> {
            if (listener != null) {
                listener.onAdHidden(ad);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
