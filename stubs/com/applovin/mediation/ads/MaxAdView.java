// Stand-in for AppLovin MAX's MaxAdView: a real (empty) FrameLayout. loadAd reports loaded (failed
// for an empty unit id) and then the revenue of the banner's impression, on the main looper; it does
// not refresh by itself. After destroy() nothing more is reported.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Extra and local parameters and custom data are dropped here, while MAX passes them on to its
     * ad requests.
     */
    public void setExtraParameter(String key, String value) {
    }

    public void setLocalExtraParameter(String key, Object value) {
    }

    public void setCustomData(String customData) {
    }

    /**
     * Refresh does nothing here, so one loadAd gives exactly one load, while a MAX banner reloads
     * on its refresh interval by default.
     */
    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    public void loadAd() {
        final MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.BANNER, null);
        deliver(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new MaxError(-1, "ad unit id is empty"));
            } else {
                listener.onAdLoaded(ad);
            }
        });
        if (adUnitId != null && !adUnitId.isEmpty()) {
            deliver(() -> {
                if (!destroyed && revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
            });
        }
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        revenueListener = null;
    }

    private static void deliver(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
