package app.async;

import com.facebook.m.t.s.a_2;

public final class InitDoneSetter implements Runnable {
    public final a_2 target;

    public InitDoneSetter(a_2 adsManager) {
        target = adsManager;
    }

    @Override
    public final void run() {
        // Only ever sets initDone to true; nothing here clears it.
        target.initDone = true;
    }
}
