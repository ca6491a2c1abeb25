package app.async;

import com.facebook.m.t.s.h_2;

import java.util.concurrent.CountDownLatch;

public final class CountDownTask implements Runnable {
    public final CountDownLatch latch;

    public CountDownTask(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public final void run() {
        h_2.requestCheckAnrState();
        // Counted down only after requestCheckAnrState returns; if that throws, the latch never drops.
        this.latch.countDown();
    }
}
