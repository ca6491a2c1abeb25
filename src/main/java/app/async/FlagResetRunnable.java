package app.async;

import com.facebook.m.t.s.a_2;

public final class FlagResetRunnable implements Runnable {
    public final a_2 target;

    public FlagResetRunnable(a_2 adsManager) {
        target = adsManager;
    }

    @Override
    public final void run() {
        // Only ever sets OooO0o0 to true; nothing here clears it.
        target.OooO0o0 = true;
    }
}
