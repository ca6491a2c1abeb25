package com.facebook.sdk.network;

public final class ReadyFlagSetter implements Runnable {

    private final AdsManager adsManager;

    public ReadyFlagSetter(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    @Override
    public void run() {
        adsManager.initDone = true;
    }
}
