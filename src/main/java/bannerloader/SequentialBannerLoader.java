package bannerloader;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import app.ads.BannerAdBase;

import util.TaskScheduler;

/**
 * Loads the banners one after another in list order and shows the first one ready; with a show
 * interval the shown banner moves on to the next ready one each time it runs out.
 */
public final class SequentialBannerLoader extends BannerLoader {

    /**
     * Show interval in seconds: how long a banner stays on screen before the next ready one
     * takes its place. -1 (unset) or 0 keeps the shown banner.
     */
    public short showIntervalSec = -1;

    /**
     * Load interval in seconds between the end of one banner's load and the start of the next
     * one's. -1 (unset) or 0 starts the next load at once.
     */
    public short loadIntervalSec = -1;

    public boolean rotationScheduled = false;

    public SequentialBannerLoader(@NonNull ArrayList ads, boolean visible) {
        super(ads, visible);
    }

    @Override
    public final void startLoading() {
        if (!ads.isEmpty()) {
            ads.get(0).postBeginLoad();
        }
    }

    @Override
    public final void onBannerReady(@NonNull BannerAdBase ad) {
        if (shownAd == null || (shownAd != ad && !shownAd.isReady())) {
            display(ad);
            scheduleRotation();
        }
        loadNext(ad);
    }

    @Override
    public final void onBannerFailed(@NonNull BannerAdBase ad) {
        loadNext(ad);
    }

    /**
     * Starts the load of the banner after this one, once; the last banner starts none.
     */
    private void loadNext(@NonNull BannerAdBase ad) {
        int next = ads.indexOf(ad) + 1;
        if (next <= 0 || next >= ads.size()) {
            return;
        }
        BannerAdBase nextAd = ads.get(next);
        if (0 != nextAd.state) {
            return;
        }
        // marked as loading now, so a second result of this banner does not start it again
        nextAd.state = 1;
        long delay = loadIntervalSec > 0 ? loadIntervalSec * 1000L : 0L;
        TaskScheduler.schedule(() -> {
            if (!destroyed && ads.contains(nextAd)) {
                nextAd.postBeginLoad();
            }
        }, delay);
    }

    private void scheduleRotation() {
        if (showIntervalSec <= 0 || rotationScheduled) {
            return;
        }
        rotationScheduled = true;
        TaskScheduler.schedule(this::rotate, showIntervalSec * 1000L);
    }

    private void rotate() {
        rotationScheduled = false;
        if (destroyed) {
            return;
        }
        if (visible) {
            showNextReady(shownAd);
        }
        scheduleRotation();
    }
}
