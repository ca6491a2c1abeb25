package com.facebook.m.t.s;

/**
 * h_2.TestClick: reports the click time to the native ntestClick off the caller's thread.
 */
public final class TestClickThread extends Thread {
    @Override
    public final void run() {
        h_2.ntestClick(System.currentTimeMillis());
    }
}
