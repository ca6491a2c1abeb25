/*
 * Loads every ad in the queue, shows the first one that is ready, and reloads ads on its own after
 * errors, resets and closes. load gives each ad a listener that schedules retries where needed,
 * then forwards each event to the queue's listener and then to the caller's callback.
 * scheduleRetry marks the ad's slot in loadedFlags and queues ad.load() on TaskScheduler after a
 * delay picked from retryDelays. isReady gates show: it needs refresh_rate ms since the last reset
 * and at least one ad in state 2, and show then displays the first such ad in list order.
 */
package ads.queue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import ad.core.AdError;
import ad.core.AdListener;
import ad.core.BaseAd;
import ad.core.FullScreenAd;

import ads.reward.BaseRewardedAdapter;

import app.interstitial.BaseInterstitialAdapter;

import util.TaskScheduler;

public final class InterstitialQueue extends AdQueueBase {

    /**
     * Keyed by each ad's index in ads; this class only sets entries to TRUE, both when load starts
     * an ad and when a retry is scheduled.
     */
    public HashMap<Integer, Boolean> loadedFlags = new HashMap<>();

    public final Object lock = new Object();

    public InterstitialQueue(@NonNull ArrayList ads) {
        super(ads);
    }

    @Override
    public final void load(@Nullable AdListener callback) {
        int pos = 0;
        for (FullScreenAd ad : ads) {
            // Replaces any listener the ad already had; it is set before ad.load() below so that
            // load events reach the queue.
            ad.listener = new AdListener() {
                @Override
                public final void onAdLoaded(@NonNull BaseAd baseAd) {
                    if (InterstitialQueue.this.listener != null) {
                        InterstitialQueue.this.listener.onAdLoaded(baseAd);
                    }
                    if (callback != null) {
                        callback.onAdLoaded(baseAd);
                    }
                }

                @Override
                public final void onAdLoadError(@NonNull String placementId, @NonNull AdError error) {
                    // Every other error code schedules a retry. Whether or not one is scheduled,
                    // both listeners still get the error.
                    int code = error.code;
                    if (111 == code || 112 == code) {
                        // These two error codes are not retried for the two adapter types below
                        if (!(ad instanceof BaseInterstitialAdapter) && !(ad instanceof BaseRewardedAdapter)) {
                            InterstitialQueue.this.scheduleRetry(ad);
                        }
                    } else {
                        InterstitialQueue.this.scheduleRetry(ad);
                    }
                    if (InterstitialQueue.this.listener != null) {
                        InterstitialQueue.this.listener.onAdLoadError(placementId, error);
                    }
                    if (callback != null) {
                        callback.onAdLoadError(placementId, error);
                    }
                }

                @Override
                public final void onAdReady(@NonNull BaseAd baseAd) {
                    if (InterstitialQueue.this.listener != null) {
                        InterstitialQueue.this.listener.onAdReady(baseAd);
                    }
                    if (callback != null) {
                        callback.onAdReady(baseAd);
                    }
                }

                @Override
                public final void onAdShowError(@NonNull BaseAd baseAd, @NonNull AdError error) {
                    // A failed show also triggers a reload of the same ad.
                    InterstitialQueue.this.scheduleRetry(ad);
                    if (InterstitialQueue.this.listener != null) {
                        InterstitialQueue.this.listener.onAdShowError(baseAd, error);
                    }
                    if (callback != null) {
                        callback.onAdShowError(baseAd, error);
                    }
                }

                @Override
                public final void onAdPlaying(@NonNull BaseAd baseAd) {
                    if (InterstitialQueue.this.listener != null) {
                        InterstitialQueue.this.listener.onAdPlaying(baseAd);
                    }
                    if (callback != null) {
                        callback.onAdPlaying(baseAd);
                    }
                }

                @Override
                public final void onAdReset(@NonNull BaseAd baseAd) {
                    // Stamping the time here makes isReady return false for the next refresh_rate
                    // ms: with refresh_rate 30000, a reset at time T blocks show until T + 30000.
                    InterstitialQueue.this.last_load_time = System.currentTimeMillis();
                    InterstitialQueue.this.scheduleRetry(ad);
                    if (InterstitialQueue.this.listener != null) {
                        InterstitialQueue.this.listener.onAdReset(baseAd);
                    }
                    if (callback != null) {
                        callback.onAdReset(baseAd);
                    }
                }

                @Override
                public final void onAdClosed(@NonNull BaseAd baseAd) {
                    // A closed ad is loaded again for a later show.
                    InterstitialQueue.this.scheduleRetry(ad);
                    if (InterstitialQueue.this.listener != null) {
                        InterstitialQueue.this.listener.onAdClosed(baseAd);
                    }
                    if (callback != null) {
                        callback.onAdClosed(baseAd);
                    }
                }

                @Override
                public final void onAdClicked(@NonNull BaseAd baseAd) {
                    if (InterstitialQueue.this.listener != null) {
                        InterstitialQueue.this.listener.onAdClicked(baseAd);
                    }
                    if (callback != null) {
                        callback.onAdClicked(baseAd);
                    }
                }
            };
            ad.load();
            loadedFlags.put(pos, Boolean.TRUE);
            pos++;
        }

    }

    /**
     * Returns the placementId of the ad it showed, or "" when isReady fails or no ad is in state
     * 2; scene_id is passed straight to ad.show.
     */
    public final String show(int refresh_rate, String scene_id) {
        if (!isReady(refresh_rate)) {
            LogUtil.logError("show check isCanShow first, now not ready");
            return "";
        }
        for (FullScreenAd ad : ads) {
            // state 2 marks an ad that is ready to show
            if (2 == ad.state) {
                LogUtil.logInfo("show ad " + ad.placementId);
                ad.show(scene_id);
                return ad.placementId;
            }
        }
        LogUtil.logError("no ads ready to show");
        return "";
    }


    public final void scheduleRetry(@NonNull FullScreenAd ad) {
        // indexOf matches by equals and gives -1 for an ad not in the list, which then becomes the
        // key -1.
        int pos = ads.indexOf(ad);
        synchronized (lock) {
            loadedFlags.put(pos, Boolean.TRUE);
        }
        // The delay comes from retryDelays, picked by showCount and clamped to the list.
        // showCount 1 gives 2000 ms, 3 gives 8000 ms, 0 or below gives 2000 ms and 10 gives 64000
        // ms. When c_2.iNCn() is 0 or below, the last delay (64000 ms) is always used.
        TaskScheduler.schedule(() -> ad.load(),
                (long) ((com.facebook.m.t.s.c_2.iNCn() <= 0)
                        ? retryDelays.get(retryDelays.size() - 1)
                        : retryDelays.get(Math.max(0, Math.min(ad.showCount - 1, retryDelays.size() - 1)))));
    }

    public final boolean isReady(int refresh_rate) {
        // last_load_time starts at 0, so before any reset this check passes for any realistic
        // refresh_rate; a refresh_rate of 0 or less never blocks.
        if (System.currentTimeMillis() - last_load_time < refresh_rate) {
            return false;
        }
        // Readiness means at least one ad in state 2, the same test show uses to pick the ad.
        for (FullScreenAd ad : ads) {
            if (2 == ad.state) {
                return true;
            }
        }
        return false;
    }

}
