package autoload;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.loader.AmazonBidLoader;

import app.ads.BannerAdBase;

import util.TaskScheduler;

/**
 * Hands the Amazon bids of the banner slots (AdManager.bannerConfigs) to the banners
 * (AdManager.bannerList) through BannerAdBase.applyAdResponse. A slot asks again after each
 * failure, with a backoff of 2 to 64 s, and after each bid when a load interval is set. A slot
 * stops once it has left the config list or no banner is left.
 */
public final class NativeLoader {

    @NonNull
    public final List<BannerAdBase> ads;
    @NonNull
    public final List<AmazonBidLoader> configs;

    /**
     * The bids are handed to the banners under this object; AdManager gives it to the banner
     * loader too.
     */
    @NonNull
    public final Object sharedState = new Object();

    /**
     * Load interval in seconds: a slot asks for a new bid this long after each bid. -1 (unset) or
     * 0 keeps the one bid.
     */
    public short heightMode = -1;

    public int failures = 0;

    @NonNull
    public final List<Integer> retryDelays = Arrays.asList(2000, 4000, 8000, 16000, 32000, 64000);

    public NativeLoader(@NonNull ArrayList ads, @NonNull ArrayList configs) {
        this.ads = ads;
        this.configs = configs;
    }

    public final void start() {
        for (AmazonBidLoader config : new ArrayList<>(configs)) {
            request(config);
        }
    }

    private void request(@NonNull AmazonBidLoader config) {
        if (ads.isEmpty() || !configs.contains(config)) {
            return;
        }
        config.requestBid(new AmazonBidLoader.BidListener() {
            @Override
            public void onBid(@NonNull AmazonBidLoader loader, @NonNull Object bid) {
                failures = 0;
                synchronized (sharedState) {
                    for (BannerAdBase ad : ads) {
                        ad.applyAdResponse(bid);
                    }
                }
                if (heightMode > 0) {
                    TaskScheduler.schedule(() -> request(loader), heightMode * 1000L);
                }
            }

            @Override
            public void onBidFailed(@NonNull AmazonBidLoader loader, @NonNull String message) {
                failures++;
                int index = Math.min(failures - 1, retryDelays.size() - 1);
                long delay = com.facebook.m.t.s.c_2.iNCn() <= 0 ? retryDelays.get(retryDelays.size() - 1) : retryDelays.get(index);
                TaskScheduler.schedule(() -> request(loader), delay);
            }
        });
    }
}
