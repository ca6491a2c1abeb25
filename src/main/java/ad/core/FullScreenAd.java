/*
 * Adds load and show guards on top of BaseAd for full-screen ads, leaving loading, the readiness
 * check, display and release to subclasses. Both load() and show() hand their work to
 * TaskScheduler. The state field decides whether the subclass is called or a coded AdError is
 * reported instead.
 */
package ad.core;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.TaskScheduler;

public abstract class FullScreenAd extends BaseAd {
    @Nullable
    public Object payload;

    @Nullable
    public String requestId;

    /**
     * Kept separate from state; markConsumed sets it to 3 and clears payload.
     */
    public int playState = 0;

    public FullScreenAd(@NonNull String placementId, @NonNull Activity activity) {
        super(placementId, activity);
    }

    public abstract boolean isReady();
    public abstract void loadAd();
    public abstract void showAd(String loc);
    public abstract void release();
    /**
     * Requires both state 2 and the subclass isReady(). State 4 is set before showAd, so a second
     * show fails. A stale ready state goes through failShow back to 0, while any other state only
     * reports error 114 to the listener directly.
     */
    private final void showInternal(String loc) {
        boolean isReady = this.state == 2;

        if (isReady) {
            if (this.isReady()) {
                this.state = 4;
                this.showAd(loc);
            } else {
                this.failShow(new AdError(114, "ads not ready to show"));
            }
        } else {
            AdListener listener = this.listener;
            if (listener != null) {
                listener.onAdShowError(this, new AdError(114, "ads not ready to show"));
            }
        }
    }

    private final void notifyError(AdError error) {
        AdListener listener = this.listener;
        if (listener != null) {
            listener.onAdLoadError(this.placementId, error);
        }
    }

    private final void loadInternal() {
        this.loadAd();
    }

    public final void markConsumed(@Nullable Object content) {
        this.payload = null;
        this.playState = 3;
    }

    public final void show(String loc) {
        TaskScheduler.instance.postDelayed(() -> {
            showInternal(loc);
        }, 0);
    }

    /**
     * Only states 0, 3 and 5 may load. State 1 is set synchronously before loadAd is posted, so a
     * second load() that arrives first gets error 111 instead of starting a duplicate request.
     */
    public final void load() {
        AdError error = null;

        switch (this.state) {
            case 0 -> error = null;
            case 1 -> error = new AdError(111, "ad is loading");
            case 2 -> error = new AdError(112, "ad already loaded");
            case 3 -> error = null;
            case 4 -> error = new AdError(113, "ad is playing");
            case 5 -> error = null;
            default -> error = new AdError(101, "checkLoadAd unknown error");
        }
        if (error == null) {
            this.state = 1;

            TaskScheduler.instance.postDelayed(() -> loadInternal(), 0);
        } else {
            AdError pendingError = error;
            TaskScheduler.instance.postDelayed(() -> notifyError(pendingError), 0);
        }
    }
}
