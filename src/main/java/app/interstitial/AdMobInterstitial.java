/*
 * Wraps a Google Mobile Ads interstitial in the adapter's load, show and release calls. loadAd
 * builds a request, renews timing and tag state, and starts InterstitialAd.load. The load callback
 * stores the ad, wires the show and paid-event callbacks and reports ready, while show and release
 * read and clear the same interstitialAd field. Paid events are turned into revenue, impression
 * and shown reports.
 */
package app.interstitial;

import json.AdInfoBuilder;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.base.MJSDK;
import com.facebook.m.t.s.a_2;
import com.facebook.m.t.s.c_2;
import com.facebook.m.t.s.e_2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.UUID;

import ad.core.AdError;

import util.TaskScheduler;

/**
 * AdMob interstitial (mdt 2) backed by InterstitialAd. interstitialAd is non-null from a
 * successful load until the ad is dismissed or fails to show, and isReady() follows it. Events go
 * to the BaseAd fire methods: loaded markReady, shown markClicked, clicked notifyLoaded, dismissed
 * reset. The paid value is reported like the AdMob rewarded video's.
 */
public final class AdMobInterstitial extends BaseInterstitialAdapter {
    /**
     * Written from the SDK callbacks and read by isReady, showAd and release. It is cleared on
     * dismiss, show failure, load failure, release and at the start of each load.
     */
    @Nullable
    public InterstitialAd interstitialAd;

    public AdMobInterstitial(@NonNull String id, @NonNull Activity activity) {
        super(id, activity);
    }

    @Override
    public final boolean isReady() {
        return interstitialAd != null;
    }

    @Override
    public final void loadAd() {
        // A pending Amazon bid comes as an AdRequest and is used by this load only.
        AdRequest request;
        // Clearing payload here means a later load without a new bid falls back to a plain
        // request. playState 2 marks the bid as being loaded.
        if (payload != null) {
            request = (AdRequest) payload;
            payload = null;
            playState = 2;
        } else {
            request = new AdRequest.Builder().build();
        }
        // Cleared before loading, so isReady reports false while this load is in flight.
        interstitialAd = null;
        loadTimeMillis = System.currentTimeMillis();
        tag = UUID.randomUUID().toString();
        // Posted before the activity check, so it is sent even for a load that fails at once.
        TaskScheduler.getInstance().execute(() -> a_2.aLdRt(2));
        // Without an activity the load stops here as a failed load, as in AdMobRewardVideo.
        if (activityRef.get() == null) {
            failLoad(new AdError(101, "load admob interstitial failed, null activity"));
            return;
        }
        // The application context is passed rather than the activity; the activity itself is
        // needed only later, in showAd.
        InterstitialAd.load(activityRef.get().getApplicationContext(), getPlacementId(), request, new InterstitialAdLoadCallback() {
            @Override
            public final void onAdLoaded(@NonNull InterstitialAd ad) {
                super.onAdLoaded(ad);
                interstitialAd = ad;
                // Moves a bid load from 2 to 3 once it succeeds; a plain load leaves playState
                // untouched.
                if (2 == playState) {
                    playState = 3;
                }
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public final void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        markClicked();
                    }

                    @Override
                    public final void onAdClicked() {
                        super.onAdClicked();
                        notifyLoaded();
                    }

                    @Override
                    public final void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // Cleared before reset() runs, so isReady is already false by then.
                        interstitialAd = null;
                        reset();
                    }

                    @Override
                    public final void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // Cleared before failShow, so isReady already returns false when the
                        // failure is reported.
                        interstitialAd = null;
                        failShow(new AdError(adError.getCode(), adError.getMessage()));
                    }
                });
                ad.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        TaskScheduler.getInstance().execute(() -> reportPaidEvent(adValue));
                    }
                });
                // Ready is reported only after interstitialAd and both listeners are set, so
                // isReady is true and any show uses a fully wired ad.
                markReady();
            }

            @Override
            public final void onAdFailedToLoad(@NonNull LoadAdError loadError) {
                super.onAdFailedToLoad(loadError);
                interstitialAd = null;
                failLoad(new AdError(loadError.getCode(), loadError.getMessage()));
            }
        });
    }

    @Override
    public final void showAd(String entrance) {
        requestId = entrance;
        // Read into a local once, so the null check and the show use the same ad even if a
        // callback clears the field in between.
        InterstitialAd ad = interstitialAd;
        if (ad != null && activityRef.get() != null) {
            ad.show(activityRef.get());
        } else {
            failShow(new AdError(101, "show admob interstitial failed, null interstitialAd"));
        }
    }

    @Override
    public final void release() {
        // Detaching both listeners means no dismiss, show-failure or paid events from this ad
        // reach the adapter after release.
        InterstitialAd ad = interstitialAd;
        if (ad != null) {
            ad.setFullScreenContentCallback(null);
            ad.setOnPaidEventListener(null);
            interstitialAd = null;
        }
    }

    private void reportPaidEvent(AdValue adValue) {
        AdInfoBuilder revenue = new AdInfoBuilder();
        // Failures in put are swallowed, so a partly filled revenue object is still sent.
        try {
            revenue.put("interstitial", "adunit_format");
            // Micros become currency units: 1500000 micros gives 1.5.
            revenue.put(adValue.getValueMicros() / 1E6, "publisher_revenue");
            revenue.put(String.valueOf(adValue.getPrecisionType()), "precision");
            revenue.put(getPlacementId(), "adunit_id");
            revenue.put(c_2.getCny(), "country");
            revenue.put(getPlacementId(), "adgroup_id");
        } catch (Exception ignore) {
        }
        a_2.getInstance().ckSdRi(revenue.toString(), 2);

        // Scaled by the native rate; zero or less sends no impression event.
        float rate = a_2.iCSAInEt();
        if (rate > 0) {
            AdInfoBuilder impression = new AdInfoBuilder();
            impression.put("admob", "ad_platform");
            impression.put("interstitial", "ad_format");
            impression.put(getPlacementId(), "ad_unit_name");
            // For example, 2000000 micros at rate 0.5 gives 1.0.
            impression.put(((double) adValue.getValueMicros() * rate) / 1E6, "value");
            impression.put("USD", "currency");
            e_2.fiE("ad_impression", impression.toString());
        }
        // The shown report goes out only when an external callback is registered. Its ecpm is the
        // same value as publisher_revenue, sent as a string.
        if (null != MJSDK.callbackExt) {
            AdInfoBuilder shown = new AdInfoBuilder();
            shown.put(c_2.getCny(), "country");
            shown.put(getPlacementId(), "adunit");
            shown.put("interstitial", "adtype");
            shown.put(String.valueOf(adValue.getValueMicros() / 1E6), "ecpm");
            MJSDK.callbackExt.onAdShown(shown.toString());
        }
    }
}
