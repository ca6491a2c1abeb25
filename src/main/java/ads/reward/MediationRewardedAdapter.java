/*
 * Presents a mediated waterfall as a rewarded ad. Load, show and readiness are delegated to a
 * MediationAdWrapper, and each of its listener events is mapped directly onto a state method of
 * the base class. A MediationRevenueTracker is attached as the load callback so that each
 * completed load produces revenue reports.
 */
package ads.reward;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;

import ad.MediationAdWrapper;

import ad.core.AdError;
import ad.core.AdListener;
import ad.core.BaseAd;

/**
 * Mediated RewardedAd adapter.
 */
public final class MediationRewardedAdapter extends BaseRewardedAdapter {

  public static final int IDLE = 0;

  @NonNull public final MediationAdWrapper mediationAd;

  public MediationRewardedAdapter(@NonNull String placementId, @NonNull Activity activity) {
    super(placementId, activity);
    mediationAd = MediationAdWrapper.create(placementId, activity);
    // setupListeners writes into mediationAd, so it must run after the wrapper is created.
    setupListeners();
  }

  @Override
  public final void loadAd() {
    mediationAd.startWaterfallAsync();
  }

  @Override
  public final void showAd(String showId) {
    mediationAd.showAd(showId);
  }

  @Override
  public final boolean isReady() {
    return mediationAd.isReady();
  }

  @Override
  public final void release() {
    // Does nothing when no adapter is current; otherwise the adapter is destroyed and detached
    // before the wrapper is reset.
    MA2BaseAdapter adapter = mediationAd.currentAdapter;
    if (adapter != null) {
      adapter.onDestroy();
      mediationAd.currentAdapter = null;
      mediationAd.reset();
    }
  }

  public final void setupListeners() {
    mediationAd.listener = new AdListener() {
      @Override
      public final void onAdLoaded(@NonNull BaseAd ad) {
        notifyLoaded();
      }

      @Override
      public final void onAdLoadError(@NonNull String placementId, @NonNull AdError error) {
        failLoad(error);
      }

      @Override
      public final void onAdShowError(@NonNull BaseAd ad, @NonNull AdError error) {
        failShow(error);
      }

      @Override
      public final void onAdReady(@NonNull BaseAd ad) {
        markReady();
      }

      @Override
      public final void onAdClicked(@NonNull BaseAd ad) {
        markClicked();
      }

      @Override
      public final void onAdClosed(@NonNull BaseAd ad) {
        markClosed();
      }

      @Override
      public final void onAdPlaying(@NonNull BaseAd ad) {
        markPlaying();
      }

      @Override
      public final void onAdReset(@NonNull BaseAd ad) {
        reset();
      }
    };

    // Each call installs a new tracker, replacing any load callback set earlier on the wrapper.
    mediationAd.loadCallback = new MediationRevenueTracker();
  }
}
