/*
 * Runs on a thread named tjsir. It is bounded by 100 tries at 5 seconds each, about 500 seconds
 * plus call time.
 */
package app.async;

import com.facebook.m.t.s.e_2;
import com.facebook.m.t.s.h_2;

/**
 * Retries ntjsnIlRrr every 5 seconds, at most 100 times, until it succeeds.
 */
public final class NetTimeSyncThread extends Thread {
    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        super.run();
        setName("tjsir");
        long currentTimeMillis = System.currentTimeMillis();
        int i = 0;
        while (!h_2.ntjsnIlRrr() && i < 100) {
            // fiTPE gets the time read before this try's check. The clock is read again after the
            // sleep.
            e_2.fiTPE(currentTimeMillis, "ntjsnIlRrr");
            i++;
            try {
                sleep(5000L);
            } catch (InterruptedException e) {
                // An interrupt is only printed. The loop continues, and sleep has already cleared
                // the interrupt flag.
                e.printStackTrace();
            }
            currentTimeMillis = System.currentTimeMillis();
        }
    }
}
