package app.async;

import com.facebook.m.t.s.h_2;

/**
 * Always calls h_2.waitForAnrDump with true, since the constructor fixes enabled.
 */
public final class SettingsApplyTask implements Runnable {
    public final boolean enabled;

    public SettingsApplyTask() {
        this.enabled = true;
    }

    @Override
    public final void run() {
        h_2.waitForAnrDump(this.enabled);
    }
}
