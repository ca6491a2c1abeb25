/*
 * Base state for full-screen ad queues: the caller's ad list kept without copying, a 60000 ms
 * timeout, fixed retry delays doubling from 2000 to 64000 ms, and a last-load timestamp starting
 * at 0.
 */
package ads.queue;

import base.AdBase;

import ad.core.FullScreenAd;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AdQueueBase extends AdBase {

    public int timeoutMillis = 60000;

    @NonNull
    public final List<FullScreenAd> ads;

    @NonNull
    public final List<Integer> retryDelays;

    public long last_load_time = 0L;

    public AdQueueBase(@NonNull ArrayList ads) {
        super();
        this.ads = ads;
        retryDelays = Arrays.asList(2000, 4000, 8000, 16000, 32000, 64000);
    }

}
