package com.calratec.sdk.ma2.adapters.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * Stores the paid value of the interstitial as its post priority, in micros, which ends the
 * waterfall's wait for the price (as the banner adapter does).
 */
public final class AdmobInterstitialPaidListener implements OnPaidEventListener {
    private final MA2AdmobAdapterInterstitial adapter;

    public AdmobInterstitialPaidListener(MA2AdmobAdapterInterstitial adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        adapter.postPriority = (int) adValue.getValueMicros();
    }
}
