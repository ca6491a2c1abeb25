package autoload;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.core.FullScreenAd;

import ads.loader.AmazonBidLoader;

import util.TaskScheduler;

/**
 * Hands the Amazon bids of the full-screen slots (AdManager.interstitialConfigs or rewardConfigs)
 * to the ads of the same kind: each ad without a pending bid gets it as payload (playState 1),
 * which its next load attaches and uses up. Once an ad has used its bid the slot asks for a new
 * one; a failed request is tried again after 2 to 64 s. A slot stops once it has left the config
 * list or no ad is left.
 */
public final class ConfigLoader {

    @NonNull
    public final List<FullScreenAd> ads;
    @NonNull
    public final List<AmazonBidLoader> configs;

    /**
     * The bids are handed to the ads under this object; AdManager gives it to the ad queue too.
     */
    @NonNull
    public final Object sharedState = new Object();

    public int failures = 0;

    @NonNull
    public final List<Integer> retryDelays = Arrays.asList(2000, 4000, 8000, 16000, 32000, 64000);

    public ConfigLoader(@NonNull ArrayList ads, @NonNull ArrayList configs) {
        this.ads = ads;
        this.configs = configs;
    }

    public final void start() {
        for (AmazonBidLoader config : new ArrayList<>(configs)) {
            request(config);
        }
    }

    private boolean stopped(@NonNull AmazonBidLoader config) {
        return ads.isEmpty() || !configs.contains(config);
    }

    private void request(@NonNull AmazonBidLoader config) {
        if (stopped(config)) {
            return;
        }
        config.requestBid(new AmazonBidLoader.BidListener() {
            @Override
            public void onBid(@NonNull AmazonBidLoader loader, @NonNull Object bid) {
                failures = 0;
                synchronized (sharedState) {
                    for (FullScreenAd ad : ads) {
                        if (ad.payload == null) {
                            ad.payload = bid;
                            ad.playState = 1;
                        }
                    }
                }
                TaskScheduler.schedule(() -> waitForUse(loader), retryDelays.get(0));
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

    /**
     * Asks for the next bid as soon as some ad holds none; checks every 2 s until then.
     */
    private void waitForUse(@NonNull AmazonBidLoader config) {
        if (stopped(config)) {
            return;
        }
        synchronized (sharedState) {
            for (FullScreenAd ad : ads) {
                if (ad.payload == null) {
                    request(config);
                    return;
                }
            }
        }
        TaskScheduler.schedule(() -> waitForUse(config), retryDelays.get(0));
    }
}
