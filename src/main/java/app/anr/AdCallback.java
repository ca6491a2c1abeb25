package app.anr;

import app.callbacks.AdCallbackData;

/**
 * Callbacks of the ANR watchdog (monitor.AnrWatchThread).
 */
public interface AdCallback {

    /**
     * Told once for each stall of the main looper that the watchdog finds.
     */
    interface AnrListener {
        void onCheck(AdCallbackData data);
    }
}
