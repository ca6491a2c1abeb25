/*
 * Wraps an AppLovin MaxAdView as the banner view and keeps its own loaded flag and start
 * timestamp. A pending bid response is attached to the view as the amazon_ad_response local extra,
 * either in applyAdResponse or at the next startLoad, moving adState from 1 to 2. onAdLoaded then
 * moves it to 3. setupListeners runs once from the constructor: it enables adaptive banners and
 * registers two listeners. One maps MaxAdView load, display and click callbacks onto BaseAd state
 * methods; the other reports paid revenue. Most analytics work is queued on TaskScheduler instead
 * of running inside the SDK callback.
 */
package app.ads;

import json.AdInfoBuilder;

import ad.core.AdError;
import ad.core.BaseAd;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapter;
import com.facebook.m.t.s.a_2;
import com.facebook.m.t.s.c_2;
import com.facebook.m.t.s.e_2;
import com.facebook.m.t.s.h_2;
import com.safedk.android.internal.special.SpecialsBridge;

import analytics.AdAnalytics;
import util.TaskScheduler;

public final class MaxBannerAd extends BannerAdBase {

    /**
     * Set true by onAdLoaded and false by onAdLoadFailed; isReady returns it directly.
     */
    public boolean loaded = false;
    /**
     * Zero means unset; elapsed times in the display-failure and revenue reports are computed from
     * it only when non-zero, otherwise -1 is sent.
     */
    public long loadStartTime = 0;

    public MaxBannerAd(@NonNull String mjid, @NonNull Activity mContext) {
        super(mjid, mContext, new MaxAdView(mjid, mContext));
        setupListeners();
    }

    /**
     * The static helpers take the banner explicitly, and the anonymous listeners pass
     * MaxBannerAd.this; onAdClicked uses this one.
     */
    public static void handleClick(MaxBannerAd banner) {
        banner.notifyLoaded();
    }

    public static void setLoadStartTime(MaxBannerAd banner, long loadStartTime) {
        banner.loadStartTime = loadStartTime;
    }

    public static void reportLoadError(MaxBannerAd banner, AdError error) {
        banner.failLoad(error);
    }

    public static void setLoaded(MaxBannerAd banner, boolean loaded) {
        banner.loaded = loaded;
    }

    public static long getLoadStartTime(MaxBannerAd banner) {
        return banner.loadStartTime;
    }

    /**
     * Same effect as reportLoadError; the listener calls this one when MaxError is null.
     */
    public static void reportUnknownLoadError(MaxBannerAd banner, AdError error) {
        banner.failLoad(error);
    }

    public static void reportDisplayError(MaxBannerAd banner, AdError error) {
        banner.failShow(error);
    }

    /**
     * Same effect as reportDisplayError; used for a null MaxError.
     */
    public static void reportUnknownDisplayError(MaxBannerAd banner, AdError error) {
        banner.failShow(error);
    }

    @Override
    public final void destroyAdView(@NonNull View adView) {
        // Destruction goes through SpecialsBridge; releaseView has already removed the view from
        // its parent.
        SpecialsBridge.maxAdViewDestroy((MaxAdView) adView);
    }

    @Override
    public final void applyAdResponse(@Nullable Object adResponse) {
        // The super call dispatches to the overriding setPendingAdResponse below, storing the
        // response and setting stage 1.
        super.applyAdResponse(adResponse);
        final MaxAdView mv = (MaxAdView) adView;
        // With a view and a non-null response it is attached at once, cleared and moved to stage
        // 2. A null response stays at stage 1. With no view it waits for startLoad.
        if (mv != null && this.adResponse != null) {
            mv.setLocalExtraParameter("amazon_ad_response", this.adResponse);
            this.adResponse = null;
            adState = 2;
        }
    }

    /**
     * Stores without touching the view, so attaching waits for applyAdResponse or startLoad.
     */
    @Override
    public final void setPendingAdResponse(@Nullable Object response) {
        adResponse = response;
        adState = 1;
    }

    @Override
    public final boolean isReady() {
        return loaded;
    }

    @Override
    public final void startLoad() {
        final MaxAdView mv = (MaxAdView) adView;
        if (mv != null) {
            // A response set only through setPendingAdResponse is attached just before loading and
            // then cleared, so each response goes with at most one load.
            if (adResponse != null) {
                mv.setLocalExtraParameter("amazon_ad_response", adResponse);
                adResponse = null;
                adState = 2;
            }
            // loadAd is posted to TaskScheduler rather than called inline.
            TaskScheduler.getInstance().post(mv::loadAd);
        } else {
            // Code 102 signals a load requested after releaseView cleared the view.
            failLoad(new AdError(102, "null MaxAdView"));
        }
    }

    @Override
    public final void resumeAutoRefresh() {
        final MaxAdView mv = (MaxAdView) adView;
        if (mv != null) {
            // The pause extra is rewritten on each change, false on resume and true on pause,
            // before the refresh state is toggled.
            mv.setExtraParameter("allow_pause_auto_refresh_immediately", "false");
            mv.startAutoRefresh();
        }
    }

    @Override
    public final void pauseAutoRefresh() {
        final MaxAdView mv = (MaxAdView) adView;
        if (mv != null) {
            mv.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            mv.stopAutoRefresh();
        }
    }

    public final void setupListeners() {
        final MaxAdView mv = (MaxAdView) adView;
        if (null == mv) {
            return;
        }
        // These extras and the custom data are set before any listener or load, so the first
        // loadAd already carries them.
        mv.setExtraParameter("adaptive_banner", "true");
        mv.setCustomData(a_2.gMxCsDa());

        mv.setListener(new MaxAdViewAdListener() {
            // Runs queued from onAdLoaded when ad health is on. It builds the parent info from
            // placement id, network name and network placement, and reports waterfall and latency
            // data. It then stores the current time as loadStartTime before the load-success and
            // revenue reports.
            private void trackShown(final MaxAd ad) {
                AdInfoBuilder b = AdAnalytics.createParentInfo("applovinmax", "parent");
                b.put(getPlacementId(), "parentid");
                b.put(ad.getNetworkName(), "name");
                b.put(ad.getNetworkPlacement(), "placement");
                // The test name stays empty when the ad has no waterfall.
                String testName = "";
                if (null != ad.getWaterfall()) {
                    testName = ad.getWaterfall().getTestName();
                }
                a_2.aHlMxLSc("", 1, b.toString(), getPlacementId(), MA2MaxAdapter.getMaxWaterFall(ad), MA2MaxAdapter.getWaterFallLatencyMs(ad), ad.getAdUnitId(), testName);

                // Revenue in millionths, truncated by the int cast: 0.0025 gives 2500, and revenue
                // above about 2147.48 saturates at Integer.MAX_VALUE.
                int value = (int) (ad.getRevenue() * 1000000);
                String creativeID = ad.getCreativeId();

                // Overwritten at each tracked load, so later elapsed times count from this moment
                // rather than from the load request.
                MaxBannerAd.setLoadStartTime(MaxBannerAd.this, System.currentTimeMillis());
                a_2.aHlLSc("", 1, b.toString(), getPlacementId(), false, getElapsedTime(), MA2MaxAdapter.getWaterFallLoadedLineItemOrder(ad), "", "");
                a_2.aHlSwRt("", 1, b.toString(), value, getPlacementId(), adUnitId, creativeID, ad.getAdReviewCreativeId());
            }

            // A null MaxError is reported as code -9999 with a fixed message, and the elapsed time
            // is -1 while loadStartTime is zero; nothing is sent unless ad health is on.
            private void trackDisplayFailure(MaxAd ad, MaxError err) {
                AdInfoBuilder b = AdAnalytics.createParentInfo("applovinmax", "parent");
                b.put(getPlacementId(), "parentid");
                b.put(ad.getNetworkName(), "name");
                b.put(ad.getNetworkPlacement(), "placement");

                if (MJSDK.getIsUseAdHealth()) {
                    int costTime = -1;
                    if (0L != MaxBannerAd.getLoadStartTime(MaxBannerAd.this)) {
                        // Elapsed milliseconds since trackShown stored the start, e.g. stored 1000
                        // and now 1750 gives 750.
                        costTime = (int) (System.currentTimeMillis() - MaxBannerAd.getLoadStartTime(MaxBannerAd.this));
                    }
                    AdInfoBuilder error = new AdInfoBuilder();
                    if (err != null) {
                        error.put(err.getCode(), "code");
                        error.put(err.getMessage(), "msg");
                    } else {
                        error.put(-9999, "code");
                        error.put("unknown error, MaxError null", "msg");
                    }
                    a_2.aHlSwFl("", 1, b.toString(), getPlacementId(), adUnitId, costTime, error.toString());
                }
            }

            // Only reached with a non-null MaxError; onAdLoadFailed routes the null case to
            // trackUnknownLoadFailure.
            private void trackLoadFailure(MaxError err) {
                AdInfoBuilder eventInfo = new AdInfoBuilder();
                eventInfo.put(err.getCode(), "code");
                eventInfo.put(err.getMessage(), "msg");
                a_2.aHlLFl("", 1, getPlacementId(), err.getMessage(), getElapsedTime(), "", eventInfo.toString(), "");

                AdInfoBuilder sub = AdAnalytics.createParentInfo("applovinmax", "parent");
                sub.put(getPlacementId(), "parentid");
                a_2.aHlMxLFl("", 1, sub.toString(), getPlacementId(), MA2MaxAdapter.getMaxWaterFall(err), MA2MaxAdapter.getWaterFallLatencyMs(err));
            }

            // Handles a null MaxError with fixed code -9999 and sends no waterfall report, since
            // there is no error object to read it from.
            private void trackUnknownLoadFailure() {
                AdInfoBuilder error = new AdInfoBuilder();
                error.values.put("code", -9999);
                error.values.put("msg", "unknown error, MaxError null");
                BaseAd baseAd = MaxBannerAd.this;
                a_2.aHlLFl("", 1, baseAd.placementId, "unknown error, MaxError null", baseAd.getElapsedTime(), "", error.toJsonString(), "");
            }

            @Override
            public final void onAdClicked(final MaxAd ad) {
                // Revenue in millionths as an int, e.g. 0.001 becomes 1000. The clamped double
                // below sends 0.0 instead of a negative revenue.
                int revenue = (int) (ad.getRevenue() * 1000000);
                AdInfoBuilder b = AdAnalytics.createParentInfo("applovinmax", "parent");
                b.put(getPlacementId(), "parentid");
                b.put(ad.getNetworkName(), "name");
                b.put(ad.getNetworkPlacement(), "placement");
                if (MJSDK.getIsUseAdHealth()) {
                    double sub = ad.getRevenue() > 0.0D ? ad.getRevenue() : 0.0D;
                    a_2.aHlSwCi("", 1, b.toString(), revenue, getPlacementId(), adUnitId, sub, ad.getCreativeId(), ad.getAdReviewCreativeId());
                }
                handleClick(MaxBannerAd.this);
            }

            @Override
            public final void onAdDisplayFailed(final MaxAd ad, final MaxError err) {
                // The tracking is queued but the failure reaches the base immediately; a null
                // MaxError becomes code 101.
                TaskScheduler.getInstance().post(() -> trackDisplayFailure(ad, err));
                if (err != null) {
                    reportDisplayError(MaxBannerAd.this, new AdError(err.getCode(), err.getMessage()));
                } else {
                    reportUnknownDisplayError(MaxBannerAd.this, new AdError(101, "unknown error, MaxError null"));
                }
            }

            @Override
            public final void onAdDisplayed(final MaxAd ad) {
                markClicked();
            }

            @Override
            public final void onAdHidden(final MaxAd ad) {
                reset();
            }

            @Override
            public final void onAdLoadFailed(final String placementId, final MaxError err) {
                // Clears loaded first, so isReady is already false when the failure is reported.
                MaxBannerAd.setLoaded(MaxBannerAd.this, false);
                // a_2.aLdRt(1) is queued on both load outcomes; onAdLoaded queues the same call.
                TaskScheduler.getInstance().post(() -> a_2.aLdRt(1));
                if (err != null) {
                    if (MJSDK.getIsUseAdHealth()) {
                        TaskScheduler.getInstance().post(() -> trackLoadFailure(err));
                    }
                    reportLoadError(MaxBannerAd.this, new AdError(err.getCode(), err.getMessage()));
                } else {
                    if (MJSDK.getIsUseAdHealth()) {
                        TaskScheduler.getInstance().post(() -> trackUnknownLoadFailure());
                    }
                    reportUnknownLoadError(MaxBannerAd.this, new AdError(101, "unknown error, MaxError null"));
                }
            }

            @Override
            public final void onAdLoaded(final MaxAd ad) {
                MaxBannerAd.setLoaded(MaxBannerAd.this, true);
                // Stage 2 means this load carried a response, and it moves to 3. Stages 0 and 1
                // are left alone, so a response set after the load started stays pending for the
                // next load.
                if (2 == adState) {
                    adResponse = null;
                    adState = 3;
                }
                if (MJSDK.getIsUseAdHealth()) {
                    // Each report is queued separately with zero delay, while markReady is called
                    // directly in this callback.
                    TaskScheduler.instance.postDelayed(() -> trackShown(ad), 0L);
                }
                TaskScheduler.instance.postDelayed(() -> {
                    String testNameStr = "";
                    if (null != ad.getWaterfall()) {
                        testNameStr = ad.getWaterfall().getTestName();
                    }
                    a_2.aHlMxLScTest(1, ad.getAdUnitId(), testNameStr);
                }, 0L);
                TaskScheduler.instance.postDelayed(() -> a_2.aLdRt(1), 0L);
                markReady();
            }

            // Collapse and expand events are ignored.
            @Override
            public final void onAdCollapsed(final MaxAd ad) {

            }

            @Override
            public final void onAdExpanded(final MaxAd ad) {

            }
        });

        mv.setRevenueListener(new MaxAdRevenueListener() {
            // Runs queued from onAdRevenuePaid. It sends the ad-health success report when
            // enabled, then always passes a summary to a_2.ckSdRi with a fixed 3. With a positive
            // multiplier it also sends the impression and second payload, and it ends with the
            // callbackExt notice when one is set.
            private void trackRevenue(final MaxAd ad) {
                int revenue = (int) (ad.getRevenue() * 1000000);
                AdInfoBuilder b = AdAnalytics.createParentInfo("applovinmax", "parent");
                b.put(getPlacementId(), "parentid");
                b.put(ad.getNetworkName(), "name");
                b.put(ad.getNetworkPlacement(), "placement");
                if (MJSDK.getIsUseAdHealth()) {
                    String testNameStr = "";
                    if (null != ad.getWaterfall()) {
                        testNameStr = ad.getWaterfall().getTestName();
                    }
                    int costTime = -1;
                    if (0L != MaxBannerAd.getLoadStartTime(MaxBannerAd.this)) {
                        costTime = (int) (System.currentTimeMillis() - MaxBannerAd.getLoadStartTime(MaxBannerAd.this));
                    }
                    // Negative revenue is clamped to 0.0 here and in publisher_revenue, while the
                    // multiplied values below are not.
                    double subRevenue = ad.getRevenue() > 0.0D ? ad.getRevenue() : 0.0D;
                    a_2.aHlSwSc("", 1, b.toString(), revenue, getPlacementId(), adUnitId, subRevenue, ad.getCreativeId(), ad.getAdReviewCreativeId(), testNameStr, MA2MaxAdapter.getWaterFallLoadedLineItemOrder(ad), costTime);
                }
                AdInfoBuilder parameters = new AdInfoBuilder();
                try {
                    // AdInfoBuilder.put takes the value first and the key second, the reverse of
                    // the values.put calls in BannerRevenueListener.
                    parameters.put("banner", "adunit_format");
                    parameters.put(ad.getRevenue() > 0.0D ? ad.getRevenue() : 0.0D, "publisher_revenue");
                    parameters.put(ad.getNetworkName(), "network_name");
                    parameters.put(ad.getAdUnitId(), "adunit_id");
                    parameters.put(c_2.getCny(), "country");
                    parameters.put(ad.getAdUnitId(), "adgroup_id");
                } catch (Exception e) {
                }
                a_2.getInstance().ckSdRi(parameters.toString(), 3);
                float multiplier = a_2.iCSAInEt();
                if (multiplier > 0.0F) {
                    AdInfoBuilder parsParameters = new AdInfoBuilder();
                    try {
                        parsParameters.put("appLovin", "ad_platform");
                        parsParameters.put(ad.getNetworkName(), "ad_source");
                        parsParameters.put(ad.getFormat().getLabel(), "ad_format");
                        parsParameters.put(ad.getAdUnitId(), "ad_unit_name");
                        // Revenue times the multiplier, e.g. 0.004 with 0.5 gives 0.002.
                        parsParameters.put(ad.getRevenue() * (double) multiplier, "value");
                        parsParameters.put("USD", "currency");
                        e_2.fiE("ad_impression", parsParameters.toString());
                    } catch (Exception e) {
                    }
                    // Needs the same three flag checks and a current activity as the MA2 path.
                    if (MJSDK.getIsUseT() && MJSDK.getIsUseTenjinRoas() && a_2.iTjEtSVD() && MJSDK.currentActivity != null) {
                        AdInfoBuilder tRoas = new AdInfoBuilder();
                        tRoas.put(h_2.getNCMx(), "country");
                        tRoas.put(ad.getAdUnitId(), "ad_unit_id");
                        tRoas.put(ad.getFormat().getLabel(), "format");
                        tRoas.put(ad.getPlacement(), "placement");
                        tRoas.put(ad.getNetworkPlacement(), "network_placement");
                        tRoas.put(ad.getNetworkName(), "network_name");
                        tRoas.put(ad.getRevenuePrecision(), "revenue_precision");
                        tRoas.put(ad.getRevenue() * (double) multiplier, "revenue");
                        tRoas.put(ad.getRevenue() * (double) multiplier, "publisher_revenue_decimal");
                        // Micro units are the scaled revenue times one million, so 0.002 becomes
                        // about 2000.
                        tRoas.put(ad.getRevenue() * (double) multiplier * 1000000, "publisher_revenue_micro");
                        tRoas.put("USD", "ad_revenue_currency");
                        tRoas.put(ad.getCreativeId(), "creative_id");
                        e_2.tjAIiEe(tRoas.toString());
                    }
                }
                // Notified whether or not the multiplier is positive.
                if (null != MJSDK.callbackExt) {
                    AdInfoBuilder extra = new AdInfoBuilder();
                    extra.put(c_2.getCny(), "country");
                    extra.put(ad.getAdUnitId(), "adunit");
                    extra.put(ad.getFormat().getLabel(), "adtype");
                    extra.put(ad.getNetworkPlacement(), "placement");
                    // eCPM is per-impression revenue times 1000 sent as a string, e.g. 0.5 gives
                    // "500.0".
                    extra.put(String.valueOf(ad.getRevenue() * 1000.0D), "ecpm");
                    MJSDK.callbackExt.onAdShown(extra.toString());
                }
            }

            @Override
            public final void onAdRevenuePaid(final MaxAd ad) {
                // A null ad is dropped; otherwise tracking is queued with zero delay so the SDK
                // callback returns at once.
                if (null != ad) {
                    TaskScheduler.instance.postDelayed(() -> trackRevenue(ad), 0L);
                }
            }
        });

    }
}
