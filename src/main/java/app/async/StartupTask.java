package app.async;

import android.content.Context;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.m.t.s.e_2;
import com.facebook.m.t.s.h_2;
import com.facebook.sdk.network.FirebaseManager;

import util.TaskScheduler;

/**
 * Runs one startup pass: logs the duration of nISDE through e_2, then hands off to the manager and
 * to FirebaseManager.
 */
public final class StartupTask implements Runnable {
    public final h_2 manager;

    public StartupTask(h_2 manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        LogUtil.logDebug("iiiiii");
        long ts = System.currentTimeMillis();
        h_2.nISDE();
        e_2.fiTPE(ts, "nISDE");
        Context ctx = (Context) MJSDK.currentActivity;
        // Without a current activity the manager call is skipped, but the deferred init and
        // FirebaseManager call still run.
        if (ctx != null) {
            ctx.getApplicationContext();
            manager.postAdvertiserConsent(h_2.neIPsUs());
        }
        // Scheduled 5000 ms out rather than called inline, so checkTenjinAttribution never runs within
        // this pass.
        TaskScheduler.scheduler.schedule(() -> runInit(), 5000L);
        FirebaseManager.getInstance().iFi();
    }

    private void runInit() {
        manager.checkTenjinAttribution();
    }
}
