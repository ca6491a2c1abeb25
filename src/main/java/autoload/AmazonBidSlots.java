package autoload;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.loader.AmazonBidLoader;

import util.TaskScheduler;

/**
 * The Amazon bid slots of one ad kind and the ads they hand their bids to. Each slot asks for a
 * bid; a bid is handed on under sharedState, and a failed request is tried again after 2 to 64 s
 * (the longest when c_2.iNCn() is not positive). A slot stops once it has left the config list or
 * no ad is left.
 */
public abstract class AmazonBidSlots<T> {

    @NonNull
    public final List<T> ads;
    @NonNull
    public final List<AmazonBidLoader> configs;

    /**
     * The bids are handed to the ads under this object; AdManager gives it to the ads' loader too.
     */
    @NonNull
    public final Object sharedState = new Object();

    public int failures = 0;

    @NonNull
    public final List<Integer> retryDelays = Arrays.asList(2000, 4000, 8000, 16000, 32000, 64000);

    protected AmazonBidSlots(@NonNull ArrayList ads, @NonNull ArrayList configs) {
        this.ads = ads;
        this.configs = configs;
    }

    public final void start() {
        for (AmazonBidLoader config : new ArrayList<>(configs)) {
            request(config);
        }
    }

    final boolean stopped(@NonNull AmazonBidLoader config) {
        return ads.isEmpty() || !configs.contains(config);
    }

    final void request(@NonNull AmazonBidLoader config) {
        if (stopped(config)) {
            return;
        }
        config.requestBid(new AmazonBidLoader.BidListener() {
            @Override
            public void onBid(@NonNull AmazonBidLoader loader, @NonNull Object bid) {
                failures = 0;
                synchronized (sharedState) {
                    handOn(bid);
                }
                afterBid(loader);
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

    /** Hands a bid to the ads; called under sharedState. */
    abstract void handOn(@NonNull Object bid);

    /** What the slot does after a bid has been handed on. */
    abstract void afterBid(@NonNull AmazonBidLoader config);
}
