package app.async;

import com.facebook.sdk.network.BillingManager;

import util.KeyValueStore;
import util.TaskScheduler;

/**
 * Waits for KeyValueStore to be loaded, then starts the KeepAliveThread once.
 */
public final class SchedulerRunnable implements Runnable {
    public final BillingManager manager;

    public SchedulerRunnable(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Polls every 1000 ms with a fresh task, as RetryTask does.
        if (KeyValueStore.getInstance().loaded) {
            new KeepAliveThread(this.manager).start();
        } else {
            TaskScheduler.shared.schedule(new SchedulerRunnable(this.manager), 1000L);
        }
    }
}
