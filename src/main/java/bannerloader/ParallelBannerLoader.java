package bannerloader;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import app.ads.BannerAdBase;

/**
 * Loads every banner at once and shows the first one ready; the shown banner gives way only when
 * it is no longer ready, to the next ready one in list order.
 */
public final class ParallelBannerLoader extends BannerLoader {

    public ParallelBannerLoader(@NonNull ArrayList ads, boolean visible) {
        super(ads, visible);
    }

    @Override
    public final void startLoading() {
        for (BannerAdBase ad : ads) {
            ad.postBeginLoad();
        }
    }

    @Override
    public final void onBannerReady(@NonNull BannerAdBase ad) {
        if (shownAd == null || (shownAd != ad && !shownAd.isReady())) {
            display(ad);
        }
    }

    @Override
    public final void onBannerFailed(@NonNull BannerAdBase ad) {
        if (shownAd == ad) {
            showNextReady(ad);
        }
    }
}
