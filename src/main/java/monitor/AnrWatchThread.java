package monitor;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.anr.AnrCallback;
import app.callbacks.AnrCheckData;

import com.facebook.m.t.s.h_2;

/**
 * ANR watchdog: posts a tick to the main looper and looks again after INTERVAL_MS. A tick still
 * pending then means the main looper is stalled, and callback is told once for that stall. It
 * runs while it is h_2's anrThread (h_2.onAppExit drops it).
 */
public final class AnrWatchThread extends Thread {
    public static final long INTERVAL_MS = 5000L;

    /** The tick posted to the main looper and not run yet; null once it has run. */
    public volatile Object pending;
    public volatile AnrCallback.AnrListener callback;

    public AnrWatchThread() {
        super("mjanrwatch");
        setDaemon(true);
    }

    @Override
    public void run() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        long postedAt = 0L;
        boolean reported = false;
        while (h_2.getInstance().anrThread == this) {
            if (pending == null) {
                pending = new Object();
                postedAt = SystemClock.uptimeMillis();
                reported = false;
                mainHandler.post(() -> pending = null);
            }
            try {
                Thread.sleep(INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
            AnrCallback.AnrListener listener = callback;
            if (pending != null && !reported && listener != null) {
                reported = true;
                listener.onCheck(new AnrCheckData(SystemClock.uptimeMillis() - postedAt));
            }
        }
    }
}
