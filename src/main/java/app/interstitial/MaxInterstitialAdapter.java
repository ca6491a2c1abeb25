/*
 * Wraps an AppLovin MAX interstitial so it behaves as a FullScreenAd. loadAd clears the per-load
 * fields, stamps a fresh UUID tag and posts the MAX load. The listener attached in the constructor
 * maps MAX load, display, hide, click and failure callbacks onto the base-class state methods. The
 * fields loadedAd, tag, requestId, displayTimeMillis and reportTimeMillis are shared between the
 * show path and those callbacks, and the posted health tasks read them when they run, not when
 * they are posted. The revenue listener sends each paid impression to several reporting sinks,
 * scaling revenue by a_2.iCSAInEt() when that rate is positive.
 */
package app.interstitial;

import json.AdInfoBuilder;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import text.LogMessageBuilder;
import text.StringCodec;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.calratec.sdk.R;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapter;
import com.facebook.m.t.s.a_2;
import com.facebook.m.t.s.c_2;
import com.facebook.m.t.s.e_2;
import com.facebook.m.t.s.h_2;

import java.util.UUID;

import analytics.AdAnalytics;

import ad.core.AdError;

import util.TaskScheduler;

/**
 * MAX 插屏广告适配器。
 * 处理 MAX (AppLovin) 插屏广告的加载与展示。
 */
public final class MaxInterstitialAdapter extends BaseInterstitialAdapter {

    /**
     * Created once per adapter from the same id. Its listeners are attached once, in the
     * constructor, and stay for the adapter's lifetime.
     */
    @NonNull
    public final MaxInterstitialAd interstitialAd;

    /**
     * Set in onAdDisplayed and zeroed in loadAd. A value of 0 means nothing has been displayed
     * since the last load, so the close report sends -1 as the duration.
     */
    public long displayTimeMillis = 0;
    /**
     * Stamped only when reportShowHealth runs and zeroed in loadAd. While it is 0, the show-failed
     * and revenue reports send -1 as latency.
     */
    public long reportTimeMillis = 0L;
    /**
     * Holds the ad from the latest onAdLoaded and is cleared by loadAd. While it is null, showAd
     * sends only the tag as custom data, and the show report sends zero revenue and empty creative
     * ids.
     */
    @Nullable
    public MaxAd loadedAd;

    /**
     * interstitialAd must be assigned before setupAdListeners runs, because that method calls
     * setExtraParameter and setListener on it. Swapping these two lines would leave the field null
     * at that point.
     */
    public MaxInterstitialAdapter(@NonNull String id, @NonNull Activity activity) {
        super(id, activity);
        this.interstitialAd = new MaxInterstitialAd(id, activity);
        setupAdListeners();
    }

    @Override
    public final void showAd(String entrance) {
        // The entrance is kept as requestId. The later show-failed, click, close and revenue
        // reports send it, so a later showAd changes what those reports carry.
        this.requestId = entrance;

        // The posted task reads loadedAd when it runs. A loadAd between posting and running would
        // make it report zero revenue and empty ids.
        if (MJSDK.getIsUseAdHealth()) {
            TaskScheduler.getInstance().post(() -> reportShowHealth(entrance));
        }
        // Custom data is the bare tag when no ad is loaded. Otherwise it is a string built from
        // the tag, "," and the loaded ad's creative id.
        String customData = tag;
        if (loadedAd != null) {
            String tagStr = StringCodec.concat(tag, ",");
            tagStr = LogMessageBuilder.of(tagStr).append(loadedAd.getCreativeId()).toString();
            customData = tagStr;
        }
        // MAX showAd gets an empty placement, and the custom data passes through a_2.gMxCsDai
        // first.
        interstitialAd.showAd("", a_2.gMxCsDai(customData));
    }

    /**
     * Revenue is sent in micro units, for example 0.25 becomes 250000. The int cast truncates, so
     * 0.0000015 gives 1, and revenue above about 2147.48 saturates at Integer.MAX_VALUE.
     */
    private void reportShowHealth(String entrance) {
        AdInfoBuilder healthParentIds = AdAnalytics.create("applovinmax", "parent");
        healthParentIds.put(getPlacementId(), "parentid");
        int revenue;
        String creativeId;
        String adReviewCreativeId;
        if (loadedAd != null) {
            healthParentIds.put(loadedAd.getNetworkName(), "name");
            healthParentIds.put(loadedAd.getNetworkPlacement(), "placement");
            revenue = (int) (loadedAd.getRevenue() * 1E06);
            creativeId = loadedAd.getCreativeId();
            adReviewCreativeId = loadedAd.getAdReviewCreativeId();
        } else {
            creativeId = "";
            adReviewCreativeId = "";
            revenue = 0;
        }
        // This timestamp is the zero point for the latency in the show-failed and revenue reports.
        reportTimeMillis = System.currentTimeMillis();
        a_2.aHlSwRt(tag, 2, healthParentIds.toString(), revenue, getPlacementId(), entrance, creativeId, adReviewCreativeId);
    }

    @Override
    public final void release() {
    }

    @Override
    public final boolean isReady() {
        // Readiness comes from the MAX object itself, not from any state kept in this adapter.
        return interstitialAd.isReady();
    }

    @Override
    public final void loadAd() {
        // The payload is used at most once. It is handed to MAX as a local extra and then nulled,
        // so a later load does not resend it. playState 2 marks it as pending until onAdLoaded
        // moves it to 3.
        if (payload != null) {
            // 配置预热数据
            interstitialAd.setLocalExtraParameter("amazon_ad_response", payload);
            payload = null;
            playState = 2;
        }

        // The per-load fields are cleared before the new tag is made, so a stale ad or timestamps
        // from the previous load are not attributed to this one.
        loadedAd = null;
        displayTimeMillis = 0;
        reportTimeMillis = 0L;
        loadTimeMillis = System.currentTimeMillis();
        // A new UUID is made for each load, and every health report of this load carries it.
        // Posted tasks read the field when they run, so a loadAd that happens before they run
        // gives them the newer tag.
        tag = UUID.randomUUID().toString();

        if (MJSDK.getIsUseAdHealth()) {
            TaskScheduler.getInstance().post(this::reportLoadStart);
        }

        // This call is posted whatever the ad health setting is, unlike the report tasks just
        // above.
        TaskScheduler.getInstance().post(() ->
                a_2.aLdRt(2)
        );

        // The MAX load itself is posted only after the report tasks.
        TaskScheduler.getInstance().post(this::loadInterstitial);
    }

    private void reportLoadStart() {
        a_2.aHlLRt(tag, 2, placementId);
    }

    private void loadInterstitial() {
        interstitialAd.loadAd();
    }

    /**
     * 配置 MAX SDK 广告监听器
     */
    public final void setupAdListeners() {
        // The id list is read from resources only when MJSDK has a current activity. It is skipped
        // when there is none, or when the resource holds "null" in any letter case.
        String disableAppOpenId = null;
        if (MJSDK.currentActivity != null) {
            disableAppOpenId = MJSDK.currentActivity.getApplicationContext().getResources().getString(R.string.max_inter_disable_b2b_ad_unit_ids);
        }
        if (disableAppOpenId != null && !disableAppOpenId.equalsIgnoreCase("null")) {
            interstitialAd.setExtraParameter("disable_b2b_ad_unit_ids", disableAppOpenId);
        }

        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public final void onAdLoaded(MaxAd ad) {
                // loadedAd is stored before markReady is called, so anything reacting to readiness
                // already sees the creative id.
                loadedAd = ad;
                // A load that consumed a payload (playState 2) is moved to 3. Any other playState
                // is left unchanged.
                if (2 == playState) {
                    payload = null;
                    playState = 3;
                }
                if (MJSDK.getIsUseAdHealth()) {
                    // Only the health report depends on the flag. The test-name report scheduled
                    // next always runs.
                    TaskScheduler.delayedRunner.schedule(() -> reportLoadedHealth(ad), 0L);
                }

                TaskScheduler.delayedRunner.schedule(() -> {
                    String adTestName = "";
                    // When the waterfall is null, the test name stays "".
                    if (null != ad.getWaterfall()) {
                        adTestName = ad.getWaterfall().getTestName();
                    }
                    a_2.aHlMxLScTest(2, ad.getAdUnitId(), adTestName);
                }, 0L);

                markReady();
            }

            @Override
            public final void onAdLoadFailed(String adUnitId, MaxError error) {
                // A null MaxError still fails the load. failLoad gets code 101, while the health
                // report sends -9999 through reportNullLoadError.
                if (null != error) {
                    if (MJSDK.getIsUseAdHealth()) {
                        TaskScheduler.getInstance().post(() -> reportLoadFailedHealth(error));
                    }
                    failLoad(new AdError(error.getCode(), error.getMessage()));
                } else {
                    if (MJSDK.getIsUseAdHealth()) {
                        TaskScheduler.getInstance().post(this::reportNullLoadError);
                    }

                    failLoad(new AdError(
                            101,
                            "unknown error, MaxError null"
                    ));
                }
            }

            // Sends two reports for the same load: one with the loaded line-item order, and one
            // with the full MAX waterfall and its latency. Both read tag when they run.
            private void reportLoadedHealth(MaxAd ad) {
                AdInfoBuilder healthParentIds = AdAnalytics.create("applovinmax", "parent");
                healthParentIds.put(getPlacementId(), "parentid");
                healthParentIds.put(ad.getNetworkName(), "name");
                healthParentIds.put(ad.getNetworkPlacement(), "placement");
                String adTestName = "";
                if (null != ad.getWaterfall()) {
                    adTestName = ad.getWaterfall().getTestName();
                }
                a_2.aHlLSc(tag
                        , 2, healthParentIds.toString(), getPlacementId(), false, getElapsedTime(), MA2MaxAdapter.getWaterFallLoadedLineItemOrder(ad), "", "");
                a_2.aHlMxLSc(tag, 2
                        , healthParentIds.toString(), getPlacementId(), MA2MaxAdapter.getMaxWaterFall(ad), MA2MaxAdapter.getWaterFallLatencyMs(ad), ad.getAdUnitId(), adTestName);
            }

            // The flag is checked here because onAdDisplayFailed posts this task unconditionally.
            // The parent ids are still built when the flag is off.
            private void reportShowFailedHealth(MaxAd maxAd, MaxError maxError) {
                AdInfoBuilder healthParentIds = AdAnalytics.create("applovinmax", "parent");
                healthParentIds.put(getPlacementId(), "parentid");
                healthParentIds.put(maxAd.getNetworkName(), "name");
                healthParentIds.put(maxAd.getNetworkPlacement(), "placement");
                if (MJSDK.getIsUseAdHealth()) {

                    // Latency is measured from reportShowHealth. For example, a stamp at 1000 ms
                    // and a failure at 1450 ms give 450. It stays -1 if reportShowHealth has not
                    // run since the last load.
                    int latencyMs = -1;
                    if (0L != reportTimeMillis) {
                        latencyMs = (int) (System.currentTimeMillis() - reportTimeMillis);
                    }

                    AdInfoBuilder errReason = new AdInfoBuilder();
                    if (null != maxError) {
                        errReason.put(maxError.getCode(), "code");
                        errReason.put(maxError.getMessage(), "msg");
                    } else {
                        errReason.put(-9999, "code");
                        errReason.put("unknown error, MaxError null", "msg");
                    }

                    a_2.aHlSwFl(tag
                            , 2, healthParentIds.toString(), getPlacementId(), requestId, latencyMs, errReason.toString());
                }
            }

            // values.put takes the key first and is then serialized with toJson. The put calls
            // elsewhere in this class take the value first and the key second.
            private void reportNullLoadError() {
                AdInfoBuilder errReason = new AdInfoBuilder();
                errReason.values.put("code", -9999);
                errReason.values.put("msg", "unknown error, MaxError null");
                a_2.aHlLFl(tag
                        , 2, placementId, "unknown error, MaxError null", getElapsedTime(), "", errReason.toJson(), "");
            }

            // Called only from the branch where error is non-null. The error message is sent both
            // as the plain reason and inside errReason.
            private void reportLoadFailedHealth(@NonNull MaxError error) {
                AdInfoBuilder errReason = new AdInfoBuilder();
                errReason.put(error.getCode(), "code");
                errReason.put(error.getMessage(), "msg");
                a_2.aHlLFl(tag
                        , 2, getPlacementId(), error.getMessage(), getElapsedTime(), "", errReason.toString(), "");
                AdInfoBuilder healthParentIds = AdAnalytics.create("applovinmax", "parent");
                healthParentIds.put(getPlacementId(), "parentid");
                a_2.aHlMxLFl(tag
                        , 2, healthParentIds.toString(), getPlacementId(), MA2MaxAdapter.getMaxWaterFall(error), MA2MaxAdapter.getWaterFallLatencyMs(error));
            }

            @Override
            public final void onAdDisplayed(MaxAd ad) {
                // Recorded before markClicked (shown) so the close report can measure how long the
                // ad was on screen.
                displayTimeMillis = System.currentTimeMillis();
                markClicked();
            }

            @Override
            public final void onAdHidden(MaxAd ad) {
                // Revenue and parent ids are taken from the callback's ad before reset() runs. The
                // posted close report still reads tag, requestId and displayTimeMillis at the time
                // it runs.
                final int revenue = (int) (ad.getRevenue() * 1E06);
                AdInfoBuilder healthParentIds = AdAnalytics.create("applovinmax", "parent");
                healthParentIds.put(getPlacementId(), "parentid");
                healthParentIds.put(ad.getNetworkName(), "name");
                healthParentIds.put(ad.getNetworkPlacement(), "placement");

                if (MJSDK.getIsUseAdHealth()) {
                    TaskScheduler.getInstance().post(() -> reportHiddenHealth(healthParentIds, revenue, ad));
                }
                reset();
            }

            private void reportHiddenHealth(AdInfoBuilder healthParentIds, int revenue, MaxAd ad) {
                // The duration is measured from onAdDisplayed. A display at 5000 ms and a close at
                // 12000 ms give 7000. It stays -1 when no display was recorded since loadAd.
                int displayDur = -1;
                if (0L != displayTimeMillis) {
                    displayDur = (int) (System.currentTimeMillis() - displayTimeMillis);
                }
                a_2.aHlSwCl(tag
                        , 2, healthParentIds.toString(), revenue, getPlacementId(), requestId, ad.getRevenue() > 0 ? ad.getRevenue() : 0.0d, ad.getCreativeId(), ad.getAdReviewCreativeId(), displayDur);
            }

            @Override
            public final void onAdClicked(MaxAd ad) {
                // Unlike the other callbacks, this health report is sent inline rather than
                // posted. notifyLoaded follows whatever the flag is.
                final int revenue = (int) (ad.getRevenue() * 1E06);
                AdInfoBuilder healthParentIds = AdAnalytics.create("applovinmax", "parent");
                healthParentIds.put(getPlacementId(), "parentid");
                healthParentIds.put(ad.getNetworkName(), "name");
                healthParentIds.put(ad.getNetworkPlacement(), "placement");
                if (MJSDK.getIsUseAdHealth()) {
                    a_2.aHlSwCi(tag
                            , 2, healthParentIds.toString(), revenue, getPlacementId(), requestId, ad.getRevenue() > 0 ? ad.getRevenue() : 0.0d, ad.getCreativeId(), ad.getAdReviewCreativeId());
                }
                notifyLoaded();
            }

            @Override
            public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // Posted unconditionally. The flag check happens inside reportShowFailedHealth.
                TaskScheduler.getInstance().post(() ->
                        reportShowFailedHealth(ad, error)
                );
                // A null MaxError fails the show with code 101, while the health report uses
                // -9999.
                if (null != error) {
                    failShow(new AdError(
                            error.getCode(),
                            error.getMessage()
                    ));
                } else {
                    failShow(new AdError(
                            101,
                            "unknown error, MaxError null"
                    ));
                }
            }
        });

        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public final void onAdRevenuePaid(MaxAd ad) {
                // A null ad is dropped, so no revenue sink receives anything.
                if (null == ad) return;
                TaskScheduler.delayedRunner.schedule(() -> reportRevenue(ad), 0L);
            }

            private void reportRevenue(final MaxAd ad) {
                final int revenue = (int) (ad.getRevenue() * 1E06);

                AdInfoBuilder healthParentIds = AdAnalytics.create("applovinmax", "parent");
                healthParentIds.put(getPlacementId(), "parentid");
                healthParentIds.put(ad.getNetworkName(), "name");
                healthParentIds.put(ad.getNetworkPlacement(), "placement");

                // The health revenue report also carries the test name, the loaded line-item order
                // and the latency since reportShowHealth.
                if (MJSDK.getIsUseAdHealth()) {
                    String adTestName = "";
                    if (null != ad.getWaterfall()) {
                        adTestName = ad.getWaterfall().getTestName();
                    }
                    int latencyMs = -1;
                    if (0L != reportTimeMillis) {
                        latencyMs = (int) (System.currentTimeMillis() - reportTimeMillis);
                    }
                    a_2.aHlSwSc(tag
                            , 2, healthParentIds.toString(), revenue, getPlacementId(), requestId, ad.getRevenue() > 0 ? ad.getRevenue() : 0.0d, ad.getCreativeId(), ad.getAdReviewCreativeId(), adTestName, MA2MaxAdapter.getWaterFallLoadedLineItemOrder(ad), latencyMs);
                }

                // This report is always sent with 3 as its second argument. If building it throws
                // partway, the fields added so far are still sent. The ad unit id fills both
                // adunit_id and adgroup_id.
                AdInfoBuilder obj = new AdInfoBuilder();
                try {
                    obj.put("interstitial", "adunit_format");
                    obj.put(ad.getRevenue() > 0 ? ad.getRevenue() : 0.0d, "publisher_revenue");
                    obj.put(ad.getNetworkName(), "network_name");
                    obj.put(ad.getAdUnitId(), "adunit_id");
                    obj.put(c_2.getCny(), "country");
                    obj.put(ad.getAdUnitId(), "adgroup_id");
                } catch (Exception e) {
                }
                a_2.getInstance().ckSdRi(obj.toString(), 3);

                // A rate of 0 or below skips both the ad_impression event and the Tenjin report.
                // The other reports do not use the rate.
                final float ecpmRate = a_2.iCSAInEt();
                if (ecpmRate > 0) {
                    AdInfoBuilder adInfoBuilder = new AdInfoBuilder();
                    try {
                        adInfoBuilder.put("appLovin", "ad_platform");
                        adInfoBuilder.put(ad.getNetworkName(), "ad_source");
                        adInfoBuilder.put(ad.getFormat().getLabel(), "ad_format");
                        adInfoBuilder.put(ad.getAdUnitId(), "ad_unit_name");
                        // The value is the raw revenue times the rate, for example 0.5 × 2 = 1.0.
                        // Unlike publisher_revenue above, it is not floored at 0.
                        adInfoBuilder.put(ad.getRevenue() * ecpmRate, "value");
                        adInfoBuilder.put("USD", "currency");
                        e_2.fiE("ad_impression", adInfoBuilder.toString());
                    } catch (Exception e) {
                    }

                    // The Tenjin report needs both MJSDK flags, a_2.iTjEtSVD() and a current
                    // activity.
                    if (MJSDK.getIsUseT() && MJSDK.getIsUseTenjinRoas()) {
                        if (a_2.iTjEtSVD()) {
                            if (null != MJSDK.currentActivity) {
                                AdInfoBuilder adBuilder = new AdInfoBuilder();
                                adBuilder.put(h_2.getNCMx(), "country");
                                adBuilder.put(ad.getAdUnitId(), "ad_unit_id");
                                adBuilder.put(ad.getFormat().getLabel(), "format");
                                adBuilder.put(ad.getPlacement(), "placement");
                                adBuilder.put(ad.getNetworkPlacement(), "network_placement");
                                adBuilder.put(ad.getNetworkName(), "network_name");
                                adBuilder.put(ad.getRevenuePrecision(), "revenue_precision");
                                adBuilder.put(ad.getRevenue() * ecpmRate, "revenue");
                                adBuilder.put(ad.getRevenue() * ecpmRate, "publisher_revenue_decimal");
                                // For example, revenue 0.5 at rate 2 gives 1.0 as decimal revenue
                                // and 1000000.0 in micros.
                                adBuilder.put(ad.getRevenue() * ecpmRate * 1000000, "publisher_revenue_micro");
                                adBuilder.put("USD", "ad_revenue_currency");
                                adBuilder.put(ad.getCreativeId(), "creative_id");
                                e_2.tjAIiEe(adBuilder.toString());
                            }
                        }
                    }
                }

                // callbackExt gets eCPM as revenue × 1000 in text, ignoring the rate. For example,
                // 0.25 becomes "250.0".
                if (MJSDK.callbackExt != null) {
                    AdInfoBuilder adBuilder = new AdInfoBuilder();
                    adBuilder.put(c_2.getCny(), "country");
                    adBuilder.put(ad.getAdUnitId(), "adunit");
                    adBuilder.put(ad.getFormat().getLabel(), "adtype");
                    adBuilder.put(ad.getNetworkPlacement(), "placement");
                    adBuilder.put(String.valueOf(ad.getRevenue() * 1000), "ecpm");
                    MJSDK.callbackExt.onAdShown(adBuilder.toString());
                }
            }
        });
    }
}
