package com.facebook.sdk.network;

import androidx.annotation.NonNull;

import com.calratec.sdk.utils.LogUtil;
import com.facebook.m.t.s.a_2;
import com.facebook.m.t.s.h_2;

import ad.core.AdError;
import ad.core.AdListener;
import ad.core.BaseAd;

/**
 * Only load, load-error and click events reach a_2; all other events are just logged. The methods
 * are bound by what BaseAd fires: onAdReady is loaded, onAdLoaded clicked, onAdClicked shown,
 * onAdPlaying show complete, onAdClosed expired and onAdReset closed.
 */
public final class BannerAdListener implements AdListener {

    private final a_2 adsManager;

    public BannerAdListener(a_2 adsManager) {
        this.adsManager = adsManager;
    }

    @Override
    public void onAdReady(@NonNull BaseAd ad) {
        adsManager.onBannerLoaded2(ad);
    }

    @Override
    public void onAdClosed(@NonNull BaseAd ad) {
        LogUtil.logDebug("Banner onAdExpired");
    }

    @Override
    public void onAdLoaded(@NonNull BaseAd ad) {
        LogUtil.logDebug("Banner onAdClicked");
        // h_2.oBC() runs before the a_2 click callback.
        h_2.oBC();
        adsManager.clickBannerCallback();
    }

    @Override
    public void onAdClicked(@NonNull BaseAd ad) {
        LogUtil.logDebug("Banner onAdShowStart");
    }

    @Override
    public void onAdLoadError(@NonNull String placement, @NonNull AdError error) {
        // Show failures never reach a_2; only load errors do.
        adsManager.onBannerFailedLoad(placement, error);
    }

    @Override
    public void onAdShowError(@NonNull BaseAd ad, @NonNull AdError error) {
        LogUtil.logDebug("Banner onAdShowFailed");
    }

    @Override
    public void onAdPlaying(@NonNull BaseAd ad) {
        LogUtil.logDebug("Banner onAdShowComplete");
    }

    @Override
    public void onAdReset(@NonNull BaseAd ad) {
        LogUtil.logDebug("Banner onAdClosed");
    }
}
