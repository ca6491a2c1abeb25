package app.anr;

import app.callbacks.AnrCheckData;

/**
 * Callbacks of the ANR watchdog (monitor.AnrWatchThread).
 */
public interface AnrCallback {

    /**
     * Told once for each stall of the main looper that the watchdog finds.
     */
    interface AnrListener {
        void onCheck(AnrCheckData data);
    }
}
