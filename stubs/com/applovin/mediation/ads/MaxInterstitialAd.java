// Stand-in for AppLovin MAX's MaxInterstitialAd. loadAd reports loaded (failed for an empty unit id);
// showAd on a loaded ad reports displayed, the revenue, then hidden; on an ad that is not loaded it
// reports a display failure. Every callback goes through the main looper. Only tests set
// clickedForTests: the user then clicks each shown ad before it is hidden.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    public static boolean clickedForTests;

    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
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
            loadedAd = new MaxAd(adUnitId, MaxAdFormat.INTERSTITIAL, null);
            if (listener != null) {
                listener.onAdLoaded(loadedAd);
            }
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd(String placement, String customData) {
        final MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.INTERSTITIAL, placement);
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
        if (clickedForTests) {
            post(() -> {
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
            });
        }
        post(() -> {
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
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
