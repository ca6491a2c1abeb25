/*
 * Callback contract through which ads report loading, readiness, display, clicks, playback,
 * closing and resets; load errors name the placement id rather than the ad instance.
 */
package ad.core;

import androidx.annotation.NonNull;

public interface AdListener {
    void onAdLoaded(@NonNull BaseAd ad);

    void onAdLoadError(@NonNull String placementId, @NonNull AdError error);

    void onAdShowError(@NonNull BaseAd ad, @NonNull AdError error);

    void onAdReady(@NonNull BaseAd ad);

    void onAdClicked(@NonNull BaseAd ad);

    void onAdPlaying(@NonNull BaseAd ad);

    void onAdClosed(@NonNull BaseAd ad);

    void onAdReset(@NonNull BaseAd ad);
}
