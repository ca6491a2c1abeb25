package app.callbacks;

/**
 * What the ANR watchdog found: how long the main looper had not run its tick, in ms.
 */
public final class AnrCheckData {
    public final long stalledMs;

    public AnrCheckData(long stalledMs) {
        this.stalledMs = stalledMs;
    }
}
