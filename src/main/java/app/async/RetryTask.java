/*
 * There is no retry limit: each run rechecks KeyValueStore.getInstance().initialized and, if it is
 * false, schedules a fresh RetryTask 1000 ms out on TaskScheduler.scheduler.
 */
package app.async;

import com.facebook.m.t.s.a_2;

import util.KeyValueStore;
import util.TaskScheduler;

/**
 * Defers the initBannerNative call until KeyValueStore is initialized, keeping all arguments
 * unchanged.
 */
public final class RetryTask implements Runnable {
    public final a_2 consentManager;
    public final String[] hosts;
    /**
     * retryCount, retryDelay and timeoutMillis are only passed to initBannerNative; this class
     * never uses them as counts or delays.
     */
    public final int retryCount;
    public final int retryDelay;
    public final int timeoutMillis;

    public RetryTask(a_2 consentManager, String[] hosts, int retryCount, int retryDelay, int timeoutMillis) {
        this.consentManager = consentManager;
        this.hosts = hosts;
        this.retryCount = retryCount;
        this.retryDelay = retryDelay;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final void run() {
        a_2 manager = this.consentManager;
        String[] hosts = this.hosts;
        int retryCount = this.retryCount;
        int retryDelay = this.retryDelay;
        int timeoutMillis = this.timeoutMillis;
        if (KeyValueStore.getInstance().initialized) {
            manager.initBannerNative(hosts, retryCount, retryDelay, timeoutMillis);
        } else {
            // If the store becomes ready about 2.5 s after the first run, the runs near 0, 1 and 2
            // s reschedule and the one near 3 s calls initBannerNative.
            TaskScheduler.scheduler.schedule(new RetryTask(manager, hosts, retryCount, retryDelay, timeoutMillis), 1000L);
        }
    }
}
