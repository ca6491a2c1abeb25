package com.facebook.sdk.network;

import consent.ConsentCallback;

/**
 * Declares no methods; it only stores adsManager.
 */
public final class ConsentCallbackImpl implements ConsentCallback {

    private final AdsManager adsManager;

    public ConsentCallbackImpl(AdsManager adsManager) {
        this.adsManager = adsManager;
    }
}
