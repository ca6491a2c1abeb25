// Stand-in for Google Mobile Ads' AdView: a real (empty) FrameLayout. loadAd reports loaded (failed
// for an empty unit id), then the banner's impression and its paid value, on the main looper.
// After destroy() nothing more is reported.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener paidListener;
    private ResponseInfo responseInfo;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener paidListener) {
        this.paidListener = paidListener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /**
     * Unlike the SDK, which throws if the size or unit id is unset, a missing unit id gives a
     * failed load here and the size is ignored.
     */
    public void loadAd(AdRequest request) {
        final String unit = adUnitId;
        final boolean filled = unit != null && !unit.isEmpty();
        deliver(() -> {
            if (destroyed) {
                return;
            }
            responseInfo = filled ? new ResponseInfo(unit) : null;
            if (adListener == null) {
                return;
            }
            if (filled) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(new LoadAdError(1, "ad unit id is empty"));
            }
        });
        if (filled) {
            deliver(() -> {
                if (!destroyed && adListener != null) {
                    adListener.onAdImpression();
                }
            });
            deliver(() -> {
                if (!destroyed && paidListener != null) {
                    paidListener.onPaidEvent(new AdValue(3, 1000L));
                }
            });
        }
    }

    /**
     * Empty here, unlike the SDK's banner pause.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
        paidListener = null;
    }

    private static void deliver(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
