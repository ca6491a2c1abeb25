// Stand-in for Google Mobile Ads' InterstitialAd (see FullScreenContentAd). load() hands a loaded ad
// to the callback (a load error for an empty unit id), through the main looper.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentAd;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd extends FullScreenContentAd {

    private InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, final String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback callback) {
        deliver(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(1, "ad unit id is empty"));
            } else {
                callback.onAdLoaded(new InterstitialAd(adUnitId));
            }
        });
    }

    public void show(Activity activity) {
        showWith(() -> {
        });
    }
}
