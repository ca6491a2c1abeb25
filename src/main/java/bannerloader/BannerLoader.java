package bannerloader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.core.AdError;
import ad.core.AdListener;
import ad.core.BaseAd;

import app.ads.BannerAdBase;

import base.AdBase;

import util.TaskScheduler;

/**
 * Keeps the banners of AdManager.bannerList, one of them on screen at a time. Every banner event
 * goes on to the listener given to load; a banner that fails to load, closes or expires is loaded
 * again after the same 2 to 64 s backoff as the interstitial queue. The subclasses decide which
 * banners load when and which one is shown.
 */
public abstract class BannerLoader extends AdBase {

    /**
     * The live bannerList of AdManager, so a re-init or rvB changes it under the loader.
     */
    @NonNull
    public final List<BannerAdBase> ads;

    /**
     * false keeps loaded banners off screen until show(); initBanners passes its isNative flag.
     */
    public boolean visible;

    /**
     * The banner put on screen last, null until one has loaded.
     */
    @Nullable
    public BannerAdBase shownAd;

    public boolean destroyed = false;

    @NonNull
    public final List<Integer> retryDelays = Arrays.asList(2000, 4000, 8000, 16000, 32000, 64000);

    public BannerLoader(@NonNull ArrayList ads, boolean visible) {
        this.ads = ads;
        this.visible = visible;
    }

    /**
     * Starts the first loads, after load() has attached the listeners.
     */
    public abstract void startLoading();

    /**
     * A banner of the list has loaded.
     */
    public abstract void onBannerReady(@NonNull BannerAdBase ad);

    /**
     * A banner of the list failed to load; its reload is already scheduled.
     */
    public void onBannerFailed(@NonNull BannerAdBase ad) {
    }

    /**
     * Attaches a listener to every banner, keeps all of them off screen and starts loading. Their
     * refresh is paused only while the loader is hidden: an MA2 banner puts an ad in its view, and
     * reports it loaded, only while its refresh runs.
     */
    @Override
    public final void load(@Nullable AdListener callback) {
        this.listener = callback;
        for (BannerAdBase ad : ads) {
            ad.setListener(new BannerEvents(ad));
            if (!visible) {
                ad.pauseAutoRefresh();
            }
            ad.postHideView();
        }
        startLoading();
    }

    public final void show() {
        TaskScheduler.runDelayed(this::showNow, 0L);
    }

    public final void hide() {
        TaskScheduler.runDelayed(this::hideNow, 0L);
    }

    /**
     * Releases every view; the loader does nothing afterwards.
     */
    public final void destroy() {
        destroyed = true;
        listener = null;
        for (BannerAdBase ad : ads) {
            ad.setListener(null);
            ad.postReleaseView();
        }
        shownAd = null;
    }

    private void showNow() {
        visible = true;
        if (shownAd != null) {
            display(shownAd);
        } else {
            showNextReady(null);
        }
    }

    private void hideNow() {
        visible = false;
        if (shownAd != null) {
            shownAd.postHideView();
            shownAd.pauseAutoRefresh();
        }
    }

    /**
     * Makes ad the shown banner in place of the one before; it only goes on screen while visible.
     */
    public final void display(@NonNull BannerAdBase ad) {
        if (destroyed) {
            return;
        }
        if (shownAd != null && shownAd != ad) {
            shownAd.postHideView();
            shownAd.pauseAutoRefresh();
        }
        shownAd = ad;
        if (visible) {
            ad.postShowView();
            ad.resumeAutoRefresh();
        }
    }

    /**
     * Shows the first ready banner after the given one in list order, wrapping round and trying
     * the given one last; null starts at the head. Returns false when none is ready.
     */
    public final boolean showNextReady(@Nullable BannerAdBase after) {
        int size = ads.size();
        if (size == 0) {
            return false;
        }
        int start = after == null ? 0 : ads.indexOf(after) + 1;
        for (int i = 0; i < size; i++) {
            BannerAdBase ad = ads.get((start + i) % size);
            if (ad.isReady()) {
                display(ad);
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the banner again after the backoff picked by its failures since the last load, or the
     * longest one when c_2.iNCn() is not positive.
     */
    public final void scheduleReload(@NonNull BannerAdBase ad) {
        int index = Math.max(0, Math.min(ad.showCount - 1, retryDelays.size() - 1));
        long delay = com.facebook.m.t.s.c_2.iNCn() <= 0 ? retryDelays.get(retryDelays.size() - 1) : retryDelays.get(index);
        TaskScheduler.schedule(() -> {
            if (!destroyed && ads.contains(ad)) {
                ad.postBeginLoad();
            }
        }, delay);
    }

    /**
     * Passes each event on to the loader's listener; load results also drive the loader.
     */
    private final class BannerEvents implements AdListener {
        private final BannerAdBase ad;

        BannerEvents(BannerAdBase ad) {
            this.ad = ad;
        }

        @Override
        public void onAdReady(@NonNull BaseAd baseAd) {
            onBannerReady(ad);
            AdListener l = listener;
            if (l != null) {
                l.onAdReady(baseAd);
            }
        }

        @Override
        public void onAdLoadError(@NonNull String placementId, @NonNull AdError error) {
            scheduleReload(ad);
            onBannerFailed(ad);
            AdListener l = listener;
            if (l != null) {
                l.onAdLoadError(placementId, error);
            }
        }

        @Override
        public void onAdShowError(@NonNull BaseAd baseAd, @NonNull AdError error) {
            AdListener l = listener;
            if (l != null) {
                l.onAdShowError(baseAd, error);
            }
        }

        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            AdListener l = listener;
            if (l != null) {
                l.onAdLoaded(baseAd);
            }
        }

        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            AdListener l = listener;
            if (l != null) {
                l.onAdClicked(baseAd);
            }
        }

        @Override
        public void onAdPlaying(@NonNull BaseAd baseAd) {
            AdListener l = listener;
            if (l != null) {
                l.onAdPlaying(baseAd);
            }
        }

        @Override
        public void onAdClosed(@NonNull BaseAd baseAd) {
            // Expired: loaded again like a failure.
            scheduleReload(ad);
            AdListener l = listener;
            if (l != null) {
                l.onAdClosed(baseAd);
            }
        }

        @Override
        public void onAdReset(@NonNull BaseAd baseAd) {
            scheduleReload(ad);
            AdListener l = listener;
            if (l != null) {
                l.onAdReset(baseAd);
            }
        }
    }
}
