package app.async;

import com.facebook.m.t.s.h_2;

/**
 * Always calls h_2.waitForAnrDump with true, since the constructor fixes enabled.
 */
public final class AnrDumpWaitTask implements Runnable {
    public final boolean enabled;

    public AnrDumpWaitTask() {
        this.enabled = true;
    }

    @Override
    public final void run() {
        h_2.waitForAnrDump(this.enabled);
    }
}
