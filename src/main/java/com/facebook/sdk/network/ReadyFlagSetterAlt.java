package com.facebook.sdk.network;

public final class ReadyFlagSetterAlt implements Runnable {

    private final AdsManager adsManager;

    public ReadyFlagSetterAlt(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    @Override
    public void run() {
        adsManager.initDone = true;
    }
}
