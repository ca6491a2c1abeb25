/*
 * Keeps the per-ad state shared by every ad type: placement id, a weak activity reference, a
 * numeric state and an optional listener. Each mark and fail method changes state at once, then
 * posts the matching listener callback through TaskScheduler with no delay. The posted task reads
 * the listener again when it runs, so clearing the listener in between drops the callback. state
 * becomes 2 in markReady, 3 in failLoad, 4 in markPlaying or markClicked, 5 in markClosed, and 0
 * in reset or failShow.
 */
package ad.core;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import util.TaskScheduler;

public abstract class BaseAd {
    /**
     * Weak, so holding an ad does not keep its activity alive.
     */
    @NonNull
    public final WeakReference<Activity> activityRef;
    /**
     * Counts failLoad calls since the last markReady, which resets it to 0.
     */
    public int showCount = 0;

    @Nullable
    public AdListener listener = null;

    @NonNull
    public final String placementId;

    @Nullable
    public String tag;

    public BaseAd(@NonNull String placementId, @NonNull Activity activity) {
        this.placementId = placementId;
        this.activityRef = new WeakReference<>(activity);
    }

    private void notifyLoadError(AdError error) {
        AdListener listener = this.listener;
        if (listener != null) {
            listener.onAdLoadError(this.placementId, error);
        }
    }

    private void notifyShowError(AdError error) {
        AdListener listener = this.listener;
        if (listener != null) {
            listener.onAdShowError(this, error);
        }
    }

    private void fireLoaded() {
        AdListener listener = this.listener;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    private void fireDismissed() {
        AdListener listener = this.listener;
        if (listener != null) {
            listener.onAdReset(this);
        }
    }

    private void fireReady() {
        AdListener listener = this.listener;
        if (listener != null) {
            listener.onAdReady(this);
        }
    }
    private void fireClosed() {
        AdListener listener = this.listener;
        if (listener != null) {
            listener.onAdClosed(this);
        }
    }
    private void firePlaying() {
        AdListener listener = this.listener;
        if (listener != null) {
            listener.onAdPlaying(this);
        }
    }

    private void fireClicked() {
        AdListener listener = this.listener;
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    public final void markPlaying() {
        if (4 != this.state) {
            this.state = 4;
        }

        if (this.listener != null) {
            TaskScheduler.instance.postDelayed(() -> firePlaying(), 0);
        }
    }

    /**
     * Posts onAdLoaded without changing state.
     */
    public final void notifyLoaded() {

        if (this.listener != null) {
            TaskScheduler.instance.postDelayed(this::fireLoaded, 0);
        }
    }

    public int state = 0;

    @NonNull
    public final String getPlacementId() {
        return placementId;
    }

    public final void setListener(@Nullable AdListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing in this class sets it. getElapsedTime treats 0 or less as unset and returns 0;
     * otherwise a value of 1000 with the clock at 4500 gives 3500.
     */
    public long loadTimeMillis = 0;

    public final long getElapsedTime() {
        if (loadTimeMillis > 0) {
            return System.currentTimeMillis() - loadTimeMillis;
        }
        return 0;
    }

    /**
     * Leaves state 3, which FullScreenAd.load accepts, so a retry can follow.
     */
    public final void failLoad(@NonNull AdError error) {
        this.state = 3;
        this.showCount++;
        if (this.listener != null) {
            TaskScheduler.instance.postDelayed(() -> notifyLoadError(error), 0);
        }
    }

    /**
     * Returns to state 0 so the ad can be loaded again.
     */
    public final void failShow(@NonNull AdError error) {
        this.state = 0;
        if (this.listener != null) {
            TaskScheduler.instance.postDelayed(() -> notifyShowError(error), 0);
        }
    }
    /**
     * Sends onAdReset rather than onAdClosed, and state 0 lets load start afresh.
     */
    public final void reset() {
        this.state = 0;

        if (this.listener != null) {
            TaskScheduler.instance.postDelayed(this::fireDismissed, 0);
        }
    }

    public final void markClosed() {
        this.state = 5;

        if (this.listener != null) {
            TaskScheduler.instance.postDelayed(this::fireClosed, 0);
        }
    }

    public final void markReady() {
        this.state = 2;
        this.showCount = 0;

        if (this.listener != null) {
            TaskScheduler.instance.postDelayed(this::fireReady, 0);
        }
    }

    public final void markClicked() {
        this.state = 4;
        if (this.listener != null) {
            TaskScheduler.instance.postDelayed(this::fireClicked, 0);
        }
    }
}
