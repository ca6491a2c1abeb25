/*
 * Works like ReadyFlagSetter: when run, it sets a_2.initDone to true and does nothing more.
 */
package com.facebook.sdk.network;

import com.facebook.m.t.s.a_2;

public final class ReadyFlagSetterAlt implements Runnable {

    private final a_2 adsManager;

    public ReadyFlagSetterAlt(a_2 adsManager) {
        this.adsManager = adsManager;
    }

    @Override
    public void run() {
        adsManager.initDone = true;
    }
}
