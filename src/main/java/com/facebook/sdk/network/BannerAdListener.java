package com.facebook.sdk.network;

import androidx.annotation.NonNull;

import com.calratec.sdk.utils.LogUtil;

import ad.core.AdError2;
import ad.core.AdListener2;
import ad.core.BaseAd;

/**
 * Only load, load-error and click events reach AdsManager; all other events are just logged.
 */
public final class BannerAdListener implements AdListener2 {

    private final AdsManager adsManager;

    public BannerAdListener(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    @Override
    public void onAdReady(@NonNull BaseAd ad) {
        adsManager.onBannerLoaded(ad);
    }

    @Override
    public void onAdExpired(@NonNull BaseAd ad) {
        LogUtil.logDebug("Banner onAdExpired");
    }

    @Override
    public void onAdClicked(@NonNull BaseAd ad) {
        LogUtil.logDebug("Banner onAdClicked");
        // GameSdkBridge.oBC() runs before the AdsManager click callback.
        GameSdkBridge.oBC();
        adsManager.clickBannerCallback();
    }

    @Override
    public void onAdShowStart(@NonNull BaseAd ad) {
        LogUtil.logDebug("Banner onAdShowStart");
    }

    @Override
    public void onAdLoadError(@NonNull String placement, @NonNull AdError2 error) {
        // Show failures never reach AdsManager; only load errors do.
        adsManager.onBannerFailedLoad(placement, error);
    }

    @Override
    public void onAdShowFailed(@NonNull BaseAd ad, @NonNull AdError2 error) {
        LogUtil.logDebug("Banner onAdShowFailed");
    }

    @Override
    public void onAdShowComplete(@NonNull BaseAd ad) {
        LogUtil.logDebug("Banner onAdShowComplete");
    }

    @Override
    public void onAdClosed(@NonNull BaseAd ad) {
        LogUtil.logDebug("Banner onAdClosed");
    }
}
