package app.async;

import com.facebook.sdk.network.BillingManager;

/**
 * Runs the native purchase thread off the main thread: nIPT prepares it and pThR runs it. Started
 * by BillingManager.ii once the billing client is built and KeyValueStore is loaded.
 */
public final class KeepAliveThread extends Thread {
    public final BillingManager manager;

    public KeepAliveThread(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        super.run();
        BillingManager.nIPT();
        BillingManager.pThR();
    }
}
