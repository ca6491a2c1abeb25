package autoload;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import ad.core.FullScreenAd;

import ads.loader.AmazonBidLoader;

import util.TaskScheduler;

/**
 * Hands the Amazon bids of the full-screen slots (AdManager.interstitialConfigs or rewardConfigs)
 * to the ads of the same kind: each ad without a pending bid gets it as payload (playState 1),
 * which its next load attaches and uses up. Once an ad has used its bid the slot asks for a new
 * one.
 */
public final class ConfigLoader extends AmazonBidSlots<FullScreenAd> {

    public ConfigLoader(@NonNull ArrayList ads, @NonNull ArrayList configs) {
        super(ads, configs);
    }

    @Override
    void handOn(@NonNull Object bid) {
        for (FullScreenAd ad : ads) {
            if (ad.payload == null) {
                ad.payload = bid;
                ad.playState = 1;
            }
        }
    }

    @Override
    void afterBid(@NonNull AmazonBidLoader config) {
        TaskScheduler.schedule(() -> waitForUse(config), retryDelays.get(0));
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
