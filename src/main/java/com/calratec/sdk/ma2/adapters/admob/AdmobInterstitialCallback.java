/*
 * Forwards AdMob full-screen events for an interstitial to listeners obtained from static getters
 * on MA2AdmobAdapterInterstitial, using the adapter stored in the holder. Each event uses its own
 * getter. A failed show is turned into a JSON string before it is passed on. Impressions go only
 * to the superclass and are not forwarded.
 */
package com.calratec.sdk.ma2.adapters.admob;

import androidx.annotation.NonNull;

import com.raldavio.shoot2048.free.StringCrypto;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import org.json.JSONObject;

public final class AdmobInterstitialCallback extends FullScreenContentCallback {
    private final MA2AdmobAdapterInterstitial.Holder holder;

    public AdmobInterstitialCallback(MA2AdmobAdapterInterstitial.Holder holder) {
        this.holder = holder;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        // A click is reported through the listener from getListenerForDismiss, not a getter named
        // for clicks.
        MA2AdmobAdapterInterstitial.getListenerForDismiss(holder.adapter).onClicked(holder.adapter);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // A dismissal reaches onClosed through the listener from getListenerForImpression.
        MA2AdmobAdapterInterstitial.getListenerForImpression(holder.adapter).onClosed(holder.adapter);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        JSONObject obj = new JSONObject();
        try {
            // Both puts share one try block, so if the first throws, the message is skipped; the
            // listener still receives the string, which may be incomplete.
            obj.put(StringCrypto.encodeText(""), adError.getCode());
            obj.put(StringCrypto.encodeText(""), adError.getMessage());
        } catch (Exception ignored){}
        MA2AdmobAdapterInterstitial.getListenerForShowFailure(holder.adapter).onShowFailed(holder.adapter, obj.toString());
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        // onShown is sent through the listener from getListenerForClick once AdMob reports the
        // content on screen.
        MA2AdmobAdapterInterstitial.getListenerForClick(holder.adapter).onShown(holder.adapter);
    }
}
