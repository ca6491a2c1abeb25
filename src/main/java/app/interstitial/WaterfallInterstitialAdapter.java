/*
 * Adapts the library's waterfall InterstitialAd to FullScreenAd. Show, load and readiness calls
 * are forwarded unchanged. The AdListener set in the constructor turns waterfall events into the
 * base class's state methods, and a RevenueTracker is attached as the load callback to report
 * revenue.
 */
package app.interstitial;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;

import ad.InterstitialAd;

import ad.core.AdListener;
import ad.core.AdError;
import ad.core.BaseAd;

/**
 * 瀑布流插屏广告适配器。
 */
public final class WaterfallInterstitialAdapter extends BaseInterstitialAdapter {

    /**
     * Created once per adapter. Its listener and load callback are attached in the constructor.
     */
    @NonNull
    public final InterstitialAd interstitialAd;

    /**
     * The field must be assigned before setupListeners, which writes its listener and
     * loadCallback.
     */
    public WaterfallInterstitialAdapter(@NonNull String id, @NonNull Activity activity) {
        super(id, activity);
        this.interstitialAd = new InterstitialAd(id, activity);
        setupListeners();
    }

    /**
     * The entrance goes straight to the waterfall object. Nothing is recorded in this adapter.
     */
    @Override
    public final void showAd(String entrance) {
        interstitialAd.showAd(entrance);
    }

    @Override
    public final void release() {
        // Does nothing when no network adapter is active. The reference is cleared before the
        // waterfall is reset.
        MA2BaseAdapter adapter = interstitialAd.currentAdapter;
        if (adapter != null) {
            adapter.onDestroy();
            interstitialAd.currentAdapter = null;
            interstitialAd.reset();
        }
    }

    @Override
    public final boolean isReady() {
        return interstitialAd.isReady();
    }

    @Override
    public final void loadAd() {
        // Nothing is reset here. Per-load state is left to the waterfall, which is started
        // asynchronously.
        interstitialAd.startWaterfallAsync();
    }

    /**
     * 配置广告监听器
     */
    public final void setupListeners() {
        interstitialAd.listener = new AdListener() {
            @Override
            public final void onAdLoaded(@NonNull BaseAd ad) {
                // A click only notifies here; readiness comes through onAdReady.
                notifyLoaded();
            }

            @Override
            public final void onAdLoadError(@NonNull String tag, @NonNull AdError error) {
                failLoad(error);
            }

            @Override
            public final void onAdReady(@NonNull BaseAd ad) {
                // A pending payload (playState 2) is cleared and the state moves to 3. Any other
                // playState is left as is.
                if (2 == playState) {
                    payload = null;
                    playState = 3;
                }
                markReady();
            }

            @Override
            public final void onAdShowError(@NonNull BaseAd ad, @NonNull AdError error) {
                failShow(error);
            }

            @Override
            public final void onAdPlaying(@NonNull BaseAd ad) {
                markPlaying();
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
            public final void onAdReset(@NonNull BaseAd ad) {
                // Resetting this adapter follows the waterfall's own reset event, whichever path
                // triggered it.
                reset();
            }
        };

        // Replaces any earlier callback, so revenue from this waterfall goes only to
        // RevenueTracker.
        interstitialAd.loadCallback = new RevenueTracker();
    }
}
