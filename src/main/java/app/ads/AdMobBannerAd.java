/*
 * Wraps a Google Mobile Ads AdView as a banner for BannerAdBase. The constructor creates the view,
 * and configureAdView then sets its unit id, adaptive size and two listeners. startLoad chooses a
 * fresh or stored AdRequest, and loadWithRequest stamps a load time and a new random tag before
 * calling loadAd. The listener callbacks update loaded and adState, then call markReady or
 * failLoad, and pass their reports to TaskScheduler. The tag is the id that the load, failure,
 * impression, click and revenue reports of one load share; revenue and lastAdTime carry values
 * from earlier callbacks into later reports.
 */
package app.ads;

import json.AdInfoBuilder;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.AdAnalytics;
import com.calratec.sdk.base.MJSDK;
import com.facebook.m.t.s.a_2;
import com.facebook.m.t.s.e_2;
import util.ConfigGate;
import com.facebook.m.t.s.c_2;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

import java.util.UUID;

import org.json.JSONObject;

import ad.core.AdError;
import util.TaskScheduler;

public final class AdMobBannerAd extends BannerAdBase {
    /**
     * Set true by onAdLoaded and false by onAdFailedToLoad, and returned by isReady; onAdClosed
     * does not clear it here.
     */
    public boolean loaded = false;
    /**
     * Last paid value in currency units, not micros: 250000 micros is stored as 0.25. It stays 0.0
     * until the first paid event.
     */
    public double revenue = 0.0;
    /**
     * Wall-clock millis stamped in reportLoaded; 0 means no stamp yet, and the paid report then
     * sends a delay of -1.
     */
    public long lastAdTime = 0L;

    public AdMobBannerAd(@NonNull String placementId, @NonNull Activity activity) {
        // The AdView is passed to super so the base class holds it as adView; configureAdView has
        // to run after super because it reads this.adView.
        super(placementId, activity, new AdView(activity));
        configureAdView();
    }

    @Override
    public final void destroyAdView(@NonNull View adView) {
        ((AdView) adView).destroy();
    }

    @Override
    public final boolean isReady() {
        return loaded;
    }

    @Override
    public final void startLoad() {
        // With no stored response a new empty request is built; otherwise adState 2 marks the
        // reuse, so that onAdLoaded can clear adResponse and move to 3. The stored value must be
        // an AdRequest or the cast throws.
        if (adResponse == null) {
            loadWithRequest(new AdRequest.Builder().build());
        } else {
            adState = 2;
            loadWithRequest((AdRequest) adResponse);
        }
    }

    @Override
    public final void resumeAutoRefresh() {
        AdView adView = (AdView) this.adView;
        // The view can be null, so pausing or resuming without one does nothing.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public final void pauseAutoRefresh() {
        AdView adView = (AdView) this.adView;
        if (adView != null) {
            adView.pause();
        }
    }

    public final void loadWithRequest(@NonNull AdRequest adRequest) {
        AdView adView = (AdView) this.adView;
        if (adView != null) {
            // Both values are renewed on every load, so the reports from this load's callbacks
            // carry a fresh id and their own start time.
            loadTimeMillis = System.currentTimeMillis();
            tag = UUID.randomUUID().toString();

            if (MJSDK.getIsUseAdHealth()) {
                // reportAdHealth reads tag only when the task runs, so if a second load starts
                // first, the newer tag is sent.
                TaskScheduler.getInstance().execute(this::reportAdHealth);
            }

            adView.loadAd(adRequest);
        } else {
            // With no view, no request is made and the load fails with code 102.
            failLoad(new AdError(102, "null AdView"));
        }
    }

    public final void configureAdView() {
        AdView adView = (AdView) this.adView;
        if (adView == null) {
            return;
        }

        adView.setAdUnitId(getPlacementId());
        // The size is only set while the activity is still reachable; otherwise this method sets
        // no size.
        if (activityRef.get() != null) {
            Context context = activityRef.get().getApplicationContext();
            // Width in dp is widthPixels divided by density and truncated: 1080 px at density
            // 2.625 gives 411.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                    context,
                    (int) (context
                            .getApplicationContext()
                            .getResources()
                            .getDisplayMetrics()
                            .widthPixels / context
                            .getApplicationContext()
                            .getResources()
                            .getDisplayMetrics().density));
            adView.setAdSize(adSize);
        }

        adView.setAdListener(new AdListener() {
            // AdInfoBuilder.put takes the value first and the key second, so this adds key
            // parentid, plus name and placement from the serving adapter when one is reported.
            private void reportLoaded(AdView adView) {
                @Nullable AdapterResponseInfo adapterResponseInfo = null;
                AdInfoBuilder adInfoBuilder = AdAnalytics.create("admob", "parent");
                adInfoBuilder.put(getPlacementId(), "parentid");

                if (adView.getResponseInfo() != null) {
                    adapterResponseInfo = adView.getResponseInfo().getLoadedAdapterResponseInfo();
                }

                if (adapterResponseInfo != null) {
                    adInfoBuilder.put(adapterResponseInfo.getAdSourceName(), "name");
                    adInfoBuilder.put(adapterResponseInfo.getAdSourceId(), "placement");
                }

                @Nullable String responseInfo = null;
                if (adView.getResponseInfo() != null) {
                    responseInfo = adView.getResponseInfo().getResponseId();
                }

                // lastAdTime is stamped only here, and this runs only when ad health is on; the
                // paid report reads it under the same condition.
                setLastAdTime(AdMobBannerAd.this, System.currentTimeMillis());
                a_2.aHlLSc(requestIdForLoad(AdMobBannerAd.this), 1, adInfoBuilder.toString(), getPlacementId(),
                        false, getElapsedTime(), -1, "", "");
                a_2.aHlSwRt(requestIdForImpression(AdMobBannerAd.this), 1, adInfoBuilder.toString(), 0, getPlacementId(), adUnitId, responseInfo, "");
            }

            private void reportLoadFailure(LoadAdError adError) {
                a_2.aHlLFl(requestIdForFailure(AdMobBannerAd.this), 1, getPlacementId(),
                        adError.getMessage(), getElapsedTime(), "", "", "");
            }

            @Override
            public void onAdLoaded() {
                loaded = true;
                // adState is 2 only after startLoad reused a stored request, so a fresh load
                // leaves adResponse and adState as they were.
                if (2 == adState) {
                    adResponse = null;
                    adState = 3;
                }

                if (MJSDK.getIsUseAdHealth()) {
                    // The report is queued on the default executor with zero delay, so markReady
                    // below does not wait for it.
                    TaskScheduler.defaultExecutor.schedule(() -> reportLoaded(adView), 0L);
                }
                TaskScheduler.defaultExecutor.schedule(() -> a_2.aLdRt(1), 0L);
                markReady();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                // Readiness is cleared before failLoad runs, so isReady is already false when the
                // failure is handled.
                setLoaded(AdMobBannerAd.this, false);

                if (MJSDK.getIsUseAdHealth()) {
                    TaskScheduler.getInstance().execute(() -> reportLoadFailure(adError));
                }
                TaskScheduler.getInstance().execute(() -> a_2.aLdRt(1));
                // The SDK's code and message are copied into the local AdError type before
                // failLoad.
                reportError(AdMobBannerAd.this, new AdError(adError.getCode(), adError.getMessage()));
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                // A closed banner resets the base state.
                reset();
            }

            @Override
            public void onAdClicked() {
                // Click info is built at once on the callback thread, unlike the paid report,
                // which is deferred.
                @Nullable AdapterResponseInfo adapterResponseInfo = null;
                AdInfoBuilder adInfoBuilder = AdAnalytics.create("admob", "parent");
                adInfoBuilder.put(getPlacementId(), "parentid");
                if (adView.getResponseInfo() != null) {
                    adapterResponseInfo = adView.getResponseInfo().getLoadedAdapterResponseInfo();
                }

                if (adapterResponseInfo != null) {
                    adInfoBuilder.put(adapterResponseInfo.getAdSourceName(), "name");
                    adInfoBuilder.put(adapterResponseInfo.getAdSourceId(), "placement");
                }

                if (MJSDK.getIsUseAdHealth()) {
                    @Nullable String responseInfo = null;
                    if (adView.getResponseInfo() != null) {
                        responseInfo = adView.getResponseInfo().getResponseId();
                    }
                    // The revenue passed is the last paid value, which is 0.0 if no paid event has
                    // come yet.
                    a_2.aHlSwCi(requestIdForClick(AdMobBannerAd.this), 1, adInfoBuilder.toString(), 0, getPlacementId(), adUnitId, getRevenue(AdMobBannerAd.this), responseInfo, "");
                }
                // trackClick only forwards to notifyLoaded.
                AdMobBannerAd.trackClick(AdMobBannerAd.this);
            }

            @Override
            public void onAdImpression() {
            }
        });

        adView.setOnPaidEventListener(new OnPaidEventListener() {
            // Runs on TaskScheduler from onPaidEvent and sends up to four reports, each under its
            // own conditions.
            private void reportPaidEvent(AdView adView, AdValue adValue) {
                @Nullable AdapterResponseInfo adapterResponseInfo = null;
                AdInfoBuilder adInfoBuilder = AdAnalytics.create("admob", "parent");
                adInfoBuilder.put(getPlacementId(), "parentid");
                if (adView.getResponseInfo() != null) {
                    adapterResponseInfo = adView.getResponseInfo().getLoadedAdapterResponseInfo();
                }

                if (adapterResponseInfo != null) {
                    adInfoBuilder.put(adapterResponseInfo.getAdSourceName(), "name");
                    adInfoBuilder.put(adapterResponseInfo.getAdSourceId(), "placement");
                }

                if (MJSDK.getIsUseAdHealth()) {
                    @Nullable String responseInfo = null;
                    if (adView.getResponseInfo() != null) {
                        responseInfo = adView.getResponseInfo().getResponseId();
                    }
                    // time since the ad was loaded, or -1 if unknown
                    int delay = -1;
                    if (0L != AdMobBannerAd.getLastAdTime(AdMobBannerAd.this)) {
                        // Example: a stamp of 1000 and a paid event at 4500 give 3500; the
                        // difference is cast to int.
                        delay = (int) (System.currentTimeMillis() - AdMobBannerAd.getLastAdTime(AdMobBannerAd.this));
                    }
                    // Value micros are divided by one million, so 250000 becomes 0.25.
                    a_2.aHlSwSc(AdMobBannerAd.requestIdForRevenue(AdMobBannerAd.this), 1, adInfoBuilder.toString(), 0, getPlacementId(), adUnitId, ((double) adValue.getValueMicros()) / 1000000.0d, responseInfo, "", "", -1, delay);
                }

                // If a put throws, filling stops at that key, and the partly filled object is
                // still sent below.
                JSONObject eventInfo = new JSONObject();
                try {
                    eventInfo.put("adunit_format", "banner");
                    eventInfo.put("publisher_revenue", ((double) adValue.getValueMicros()) / 1000000.0d);
                    if (adView.getResponseInfo() != null) {
                        eventInfo.put("network_name", adView.getResponseInfo().getMediationAdapterClassName());
                    }
                    eventInfo.put("precision", String.valueOf(adValue.getPrecisionType()));
                    eventInfo.put("adunit_id", adView.getAdUnitId());
                    eventInfo.put("country", c_2.getCny());
                    eventInfo.put("adgroup_id", adView.getAdUnitId());
                } catch (Exception e) {
                }
                a_2.getInstance().ckSdRi(eventInfo.toString(), 2);

                // This factor scales the revenue in the next two reports; at zero or below, both
                // are skipped. Example: 250000 micros at 1.2 give 0.3.
                float evt = a_2.iCSAInEt();
                if (evt > 0) {
                    try {
                        AdInfoBuilder firebase = new AdInfoBuilder();
                        firebase.put("admob", "ad_platform");
                        if (adView.getResponseInfo() != null
                                && adView.getResponseInfo().getLoadedAdapterResponseInfo() != null) {
                            firebase.put(adView.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName(), "ad_source");
                        }
                        firebase.put("banner", "ad_format");
                        firebase.put(adView.getAdUnitId(), "ad_unit_name");
                        double price = (double) adValue.getValueMicros() * evt / 1000000.0;
                        firebase.put(price, "value");
                        firebase.put("USD", "currency");

                        e_2.fiE("ad_impression", firebase.toString());
                    } catch (Exception e) {
                    }
                    //Tenjin
                    if (MJSDK.getIsUseT() && MJSDK.getIsUseTenjinRoas() && a_2.iTjEtSVD() && MJSDK.currentActivity != null) {
                        AdInfoBuilder tenjin = new AdInfoBuilder();
                        tenjin.put(ConfigGate.getNCMx(), "country");
                        tenjin.put(adView.getAdUnitId(), "ad_unit_id");
                        tenjin.put("banner", "format");
                        if (adapterResponseInfo != null) {
                            tenjin.put(adapterResponseInfo.getAdSourceId(), "placement");
                            tenjin.put(adapterResponseInfo.getAdSourceId(), "network_placement");
                            tenjin.put(adapterResponseInfo.getAdSourceName(), "network_name");
                            tenjin.put(adapterResponseInfo.getAdSourceInstanceId(), "creative_id");
                        }
                        tenjin.put(String.valueOf(adValue.getPrecisionType()), "revenue_precision");
                        double price = ((double) adValue.getValueMicros()) * evt / 1000000.0;
                        tenjin.put(price, "revenue");
                        tenjin.put(((double) adValue.getValueMicros()) * evt / 1000000.0, "publisher_revenue_decimal");
                        // This field is micros times the factor, not divided: 250000 at 1.2 gives
                        // 300000.
                        tenjin.put(((double) adValue.getValueMicros()) * evt, "publisher_revenue_micro");
                        tenjin.put("USD", "ad_revenue_currency");

                        e_2.tjAIiEe(tenjin.toString());
                    }
                }

                // Sent only when callbackExt is set; ecpm is the unscaled value in units as a
                // string, such as "0.25".
                if (MJSDK.callbackExt != null) {
                    AdInfoBuilder revenue = new AdInfoBuilder();
                    revenue.put(c_2.getCny(), "country");
                    revenue.put(adView.getAdUnitId(), "adunit");
                    revenue.put("banner", "adtype");
                    if (adapterResponseInfo != null) {
                        revenue.put(adapterResponseInfo.getAdSourceId(), "placement");
                    }
                    revenue.put(String.valueOf((double) adValue.getValueMicros() / 1000000.0), "ecpm");

                    MJSDK.callbackExt.onAdShown(revenue.toString());
                }
            }

            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                // Revenue is stored at once, before the report is queued, so a click that follows
                // sees the new value.
                AdMobBannerAd.setRevenue(AdMobBannerAd.this, ((double) adValue.getValueMicros()) / 1000000.0d);
                TaskScheduler.getInstance().execute(() -> reportPaidEvent(adView, adValue));
            }
        });
    }

    public static void setLoaded(AdMobBannerAd ad, boolean value) {
        ad.loaded = value;
    }

    public static void reportError(AdMobBannerAd ad, AdError adError) {
        ad.failLoad(adError);
    }

    private void reportAdHealth() {
        a_2.aHlLRt(tag, 1, placementId);
    }

    public static double getRevenue(AdMobBannerAd ad) {
        return ad.revenue;
    }

    public static long getLastAdTime(AdMobBannerAd ad) {
        return ad.lastAdTime;
    }

    public static void setRevenue(AdMobBannerAd ad, double value) {
        ad.revenue = value;
    }

    public static void setLastAdTime(AdMobBannerAd ad, long value) {
        ad.lastAdTime = value;
    }

    /**
     * All five requestIdFor methods return the same tag, so one load's reports are linked by a
     * single id.
     */
    public static String requestIdForLoad(AdMobBannerAd ad) {
        return ad.tag;
    }

    public static String requestIdForFailure(AdMobBannerAd ad) {
        return ad.tag;
    }

    public static String requestIdForImpression(AdMobBannerAd ad) {
        return ad.tag;
    }

    public static String requestIdForRevenue(AdMobBannerAd ad) {
        return ad.tag;
    }

    public static String requestIdForClick(AdMobBannerAd ad) {
        return ad.tag;
    }

    public static void trackClick(AdMobBannerAd ad) {
        ad.notifyLoaded();
    }
}
