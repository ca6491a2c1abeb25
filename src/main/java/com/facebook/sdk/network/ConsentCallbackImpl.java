/*
 * Implements ConsentCallback but only keeps the a_2 it is given; it declares no callback methods.
 */
package com.facebook.sdk.network;

import consent.ConsentCallback;
import com.facebook.m.t.s.a_2;

public final class ConsentCallbackImpl implements ConsentCallback {

    private final a_2 adsManager;

    public ConsentCallbackImpl(a_2 adsManager) {
        this.adsManager = adsManager;
    }
}
