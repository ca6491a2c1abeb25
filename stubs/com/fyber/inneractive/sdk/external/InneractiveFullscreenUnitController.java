// Stand-in for Fyber Marketplace's InneractiveFullscreenUnitController. show() of its spot's ready ad
// reports the impression (with impression data), the reward (when a rewarded listener is set), then
// dismissed; with no ready ad it reports the error state. Every callback goes through the main
// looper; after destroy() nothing more is reported.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InneractiveFullscreenUnitController extends InneractiveUnitController {
    private InneractiveFullscreenAdEventsListenerWithImpressionData eventsListener;
    private InneractiveFullScreenAdRewardedListener rewardedListener;
    private boolean destroyed;

    public InneractiveFullscreenUnitController() {
    }

    public void addContentController(InneractiveFullscreenVideoContentController contentController) {
    }

    public void setEventsListener(InneractiveFullscreenAdEventsListenerWithImpressionData listener) {
        this.eventsListener = listener;
    }

    public void setRewardedListener(InneractiveFullScreenAdRewardedListener listener) {
        this.rewardedListener = listener;
    }

    public void show(Activity activity) {
        final InneractiveAdSpot s = spot;
        if (s == null || !s.consume()) {
            deliver(() -> {
                if (eventsListener != null) {
                    eventsListener.onAdEnteredErrorState(s, new AdDisplayError("no ad is ready"));
                }
            });
            return;
        }
        final ImpressionData impression = new ImpressionData(s.spotId + "-creative");
        deliver(() -> {
            if (eventsListener != null) {
                eventsListener.onAdImpression(s, impression);
            }
        });
        deliver(() -> {
            if (rewardedListener != null) {
                rewardedListener.onAdRewarded(s);
            }
        });
        deliver(() -> {
            if (eventsListener != null) {
                eventsListener.onAdDismissed(s);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        eventsListener = null;
        rewardedListener = null;
    }

    private void deliver(Runnable r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) {
                r.run();
            }
        });
    }
}
