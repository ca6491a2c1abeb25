// The shared part of the Google Mobile Ads full-screen stand-ins (InterstitialAd, RewardedAd); the
// SDK has no such class. A shown ad reports shown, the impression, its paid value, its own events,
// then dismissed; an ad shows once, a second show fails. Every callback goes through the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenContentAd {
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback contentCallback;
    private OnPaidEventListener paidListener;
    private boolean shown;

    protected FullScreenContentAd(String adUnitId) {
        this.responseInfo = new ResponseInfo(adUnitId);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback contentCallback) {
        this.contentCallback = contentCallback;
    }

    public void setOnPaidEventListener(OnPaidEventListener paidListener) {
        this.paidListener = paidListener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /** Shows the ad; afterPaid runs (on the main looper) between the paid value and dismissed. */
    protected final void showWith(Runnable afterPaid) {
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
        deliver(afterPaid);
        deliver(() -> {
            if (contentCallback != null) {
                contentCallback.onAdDismissedFullScreenContent();
            }
        });
    }

    protected static void deliver(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
