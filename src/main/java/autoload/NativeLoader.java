package autoload;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import ads.loader.AmazonBidLoader;

import app.ads.BannerAdBase;

import util.TaskScheduler;

/**
 * Hands the Amazon bids of the banner slots (AdManager.bannerConfigs) to the banners
 * (AdManager.bannerList) through BannerAdBase.applyAdResponse. A slot asks again after each bid
 * when a load interval is set.
 */
public final class NativeLoader extends AmazonBidSlots<BannerAdBase> {

    /**
     * Load interval in seconds: a slot asks for a new bid this long after each bid. -1 (unset) or
     * 0 keeps the one bid.
     */
    public short loadIntervalSec = -1;

    public NativeLoader(@NonNull ArrayList ads, @NonNull ArrayList configs) {
        super(ads, configs);
    }

    @Override
    void handOn(@NonNull Object bid) {
        for (BannerAdBase ad : ads) {
            ad.applyAdResponse(bid);
        }
    }

    @Override
    void afterBid(@NonNull AmazonBidLoader config) {
        if (loadIntervalSec > 0) {
            TaskScheduler.schedule(() -> request(config), loadIntervalSec * 1000L);
        }
    }
}
