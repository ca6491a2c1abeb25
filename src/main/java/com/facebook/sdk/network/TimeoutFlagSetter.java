/*
 * Posted by GdprInitListener with a delay of 2000; when run, it sets initDone on that listener's
 * a_2.
 */
package com.facebook.sdk.network;

public final class TimeoutFlagSetter implements Runnable {

    private final GdprInitListener initListener;

    public TimeoutFlagSetter(GdprInitListener initListener) {
        this.initListener = initListener;
    }

    @Override
    public void run() {
        initListener.adsManager.initDone = true;
    }
}
