// The shared part of the MAX full-screen ad stand-ins (MaxInterstitialAd, MaxRewardedAd); MAX has
// no such class. loadAd reports loaded (failed for an empty unit id); showAd on a loaded ad reports
// displayed, the ad's own events around the revenue, then hidden; on an ad that is not loaded it
// reports a display failure. Every callback goes through the main looper.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

import java.util.function.Consumer;

abstract class MaxFullscreenAd<L extends MaxAdListener> {
    private final String adUnitId;
    private final MaxAdFormat format;
    private L listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(L listener) {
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
            loadedAd = new MaxAd(adUnitId, format, null);
            if (listener != null) {
                listener.onAdLoaded(loadedAd);
            }
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd(String placement, String customData) {
        final MaxAd ad = new MaxAd(adUnitId, format, placement);
        if (loadedAd == null) {
            tell(l -> l.onAdDisplayFailed(ad, new MaxError(-2, "ad is not ready")));
            return;
        }
        loadedAd = null;
        tell(l -> l.onAdDisplayed(ad));
        beforeRevenue(ad);
        post(() -> {
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
        afterRevenue(ad);
        tell(l -> l.onAdHidden(ad));
    }

    /** The ad's own events between displayed and the revenue. */
    abstract void beforeRevenue(MaxAd ad);

    /** The ad's own events between the revenue and hidden. */
    abstract void afterRevenue(MaxAd ad);

    /** Posts an event to the listener, if there is one then. */
    final void tell(Consumer<L> event) {
        post(() -> {
            if (listener != null) {
                event.accept(listener);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
