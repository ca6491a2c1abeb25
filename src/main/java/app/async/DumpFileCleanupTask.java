/*
 * Uploads the file at path through FirebaseManager.ulFiEF under "mjdump", with a callback that
 * deletes the local file. Then, when a current activity exists, it retries h_2.dumpAnrErrorState
 * with timeoutMillis.
 */
package app.async;

import android.app.Activity;

import com.calratec.sdk.base.MJSDK;
import com.facebook.m.t.s.h_2;
import com.facebook.sdk.network.FirebaseManager;

import java.io.File;

public final class DumpFileCleanupTask implements Runnable {
    public final h_2 manager;
    public final String path;
    public final long timeoutMillis;

    public DumpFileCleanupTask(h_2 manager, String path, long timeoutMillis) {
        this.manager = manager;
        this.path = path;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final void run() {
        // The delete callback captures this local copy of the path.
        final String path = this.path;
        FirebaseManager.getInstance().ulFiEF("mjdump", path, () -> new File(path).delete());
        // The cast throws ClassCastException out of run if currentActivity holds a non-Activity;
        // null skips the retry loop entirely.
        Activity act = (Activity) MJSDK.currentActivity;
        if (act != null) {
            // Up to 40 tries 500 ms apart (about 20 s of sleeping) until dumpAnrErrorState returns true. Any
            // throwable, including an interrupt, ends the task.
            for (int i = 0; i < 40; i++) {
                try {
                    if (h_2.dumpAnrErrorState(act.getApplication(), this.timeoutMillis)) {
                        break;
                    }
                    Thread.sleep(500L);
                } catch (Throwable th) {
                    return;
                }
            }
        }
    }
}
