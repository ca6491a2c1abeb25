/*
 * Shares banner state across subclasses: the created view, a pending ad response with its adState
 * stage, and an ad unit id. Subclasses supply loading, refresh control and view teardown. The
 * hide, show, release and load steps are private and are reached only through post methods, which
 * queue them on the main thread. Once releaseView clears the view, later hide and show steps do
 * nothing.
 */
package app.ads;

import ad.core.BaseAd;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.TaskScheduler;

public abstract class BannerAdBase extends BaseAd {

    // 1: bid response pending, 2: attached to a load request, 3: consumed by a loaded ad
    public int adState = 0;

    @Nullable
    public View adView;

    @Nullable
    public Object adResponse;

    @Nullable
    public String adUnitId;

    /**
     * Called by releaseView with the still-set view, after it has been removed from any parent.
     */
    public abstract void destroyAdView(@NonNull View adView);

    public BannerAdBase(@NonNull String mjid, @NonNull Activity mContext, @Nullable ViewGroup adView) {
        super(mjid, mContext);
        this.adView = adView;
    }

    /**
     * The base answer is false until a subclass overrides it with its own readiness check.
     */
    public boolean isReady() {
        return false;
    }

    public abstract void startLoad();

    public abstract void resumeAutoRefresh();

    public abstract void pauseAutoRefresh();

    private void hideView() {
        if (null != adView) {
            adView.setVisibility(View.GONE);
        }
    }

    private void beginLoad() {
        state = 1;
        startLoad();
    }

    private void showView() {
        if (null != adView) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    private void releaseView() {
        if (null != adView) {
            // The cast assumes a parent, when present, is a ViewGroup.
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }
            destroyAdView(adView);
            // Clearing the field makes a second posted release skip the teardown instead of
            // destroying the view twice.
            adView = null;
        }
    }

    public void applyAdResponse(@Nullable Object adResponse) {
        setPendingAdResponse(adResponse);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Sets stage 1 even for a null response.
     */
    public void setPendingAdResponse(@Nullable Object response) {
        adResponse = response;
        adState = 1;
    }

    @Nullable
    public final View getAdView() {
        return adView;
    }

    /**
     * The post methods hand their work to the UI thread with zero delay; it runs later, not inside
     * the call, in the order posted.
     */
    public final void postHideView() {
        TaskScheduler.main.runOnMain(() -> hideView(), 0L);
    }

    public final void postReleaseView() {
        TaskScheduler.main.runOnMain(() -> releaseView(), 0L);
    }

    public final void postBeginLoad() {
        TaskScheduler.main.runOnMain(() -> beginLoad(), 0L);
    }

    public final void postShowView() {
        TaskScheduler.main.runOnMain(() -> showView(), 0L);
    }

}
