/*
 * Sends the revenue of a waterfall-served interstitial to the same sinks the MAX adapter feeds.
 * WaterfallInterstitialAdapter installs it as its loadCallback, and onLoadComplete schedules the
 * static reportRevenue. All values come from casting the AdData to WaterfallAdLoader, whose
 * current ECPM, network name and ad id stand in for MAX's per-ad fields.
 */
package app.interstitial;

import json.AdInfoBuilder;

import androidx.annotation.NonNull;

import com.calratec.sdk.base.MJSDK;
import com.facebook.m.t.s.a_2;
import com.facebook.m.t.s.c_2;
import com.facebook.m.t.s.e_2;
import com.facebook.m.t.s.h_2;

import callback.AdData;
import callback.LoadCallback;

import org.json.JSONObject;

import ad.WaterfallAdLoader;

import util.StringUtils;
import util.TaskScheduler;

/**
 * 收益回调：上报插屏广告的收益信息（含 Tenjin）
 */
public final class RevenueTracker implements LoadCallback {

    @Override
    public final void onLoadComplete(@NonNull AdData ad) {
        // Scheduled with zero delay rather than run inside the callback.
        TaskScheduler.delayedRunner.schedule(() -> reportRevenue(ad), 0L);
    }

    public static void reportRevenue(AdData ad) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("adunit_format", "interstitial");
            // Every report below requires the AdData to be a WaterfallAdLoader. In this first
            // block, a failed cast is swallowed and only adunit_format is sent.
            WaterfallAdLoader NCollector = (WaterfallAdLoader) ad;
            // A negative ECPM is sent as 0.0.
            obj.put("publisher_revenue", NCollector.getCurrentEcpm() > 0 ? NCollector.getCurrentEcpm() : 0.0d);
            obj.put("network_name", NCollector.getCurrentNetworkName());
            obj.put("adunit_id", NCollector.placementId);
            obj.put("country", c_2.getCny());
            obj.put("adgroup_id", NCollector.getCurrentAdId());
        } catch (Exception e) {
        }
        // Always sent, even when the cast above failed. Its second argument comes from
        // a_2.getManT().
        a_2.getInstance().ckSdRi(obj.toString(), a_2.getManT());

        // A rate of 0 or below skips both the ad_impression event and the Tenjin report. For
        // example, an ECPM of 0.5 at rate 2 gives a value of 1.0.
        final float ecpmRate = a_2.iCSAInEt();
        if (ecpmRate > 0) {
            AdInfoBuilder adInfoBuilder = new AdInfoBuilder();
            try {
                adInfoBuilder.values.put("ad_platform", "mediation2");
                WaterfallAdLoader NCollector = (WaterfallAdLoader) ad;
                adInfoBuilder.values.put("ad_source", NCollector.getCurrentNetworkName());
                adInfoBuilder.values.put("ad_format", "interstitial");
                adInfoBuilder.values.put("ad_unit_name", NCollector.placementId);
                adInfoBuilder.values.put("value", NCollector.getCurrentEcpm() * ecpmRate);
                adInfoBuilder.values.put("currency", "USD");
                e_2.fiE("ad_impression", adInfoBuilder.toJson());
            } catch (Exception e) {
            }

            // This cast sits outside any try block. An AdData that is not a WaterfallAdLoader
            // throws out of reportRevenue here.
            if (MJSDK.getIsUseT() && MJSDK.getIsUseTenjinRoas()) {
                if (a_2.iTjEtSVD()) {
                    if (null != MJSDK.currentActivity) {
                        AdInfoBuilder adBuilder = new AdInfoBuilder();
                        adBuilder.values.put("country", h_2.getNCMx());
                        WaterfallAdLoader NCollector = (WaterfallAdLoader) ad;
                        adBuilder.values.put("ad_unit_id", NCollector.placementId);
                        adBuilder.values.put("format", "INTER");
                        // The current ad id fills both placement fields. The format and precision
                        // are fixed strings.
                        adBuilder.values.put("placement", NCollector.getCurrentAdId());
                        adBuilder.values.put("network_placement", NCollector.getCurrentAdId());
                        adBuilder.values.put("network_name", NCollector.getCurrentNetworkName());
                        adBuilder.values.put("revenue_precision", "exact");
                        adBuilder.values.put("revenue", NCollector.getCurrentEcpm() * ecpmRate);
                        adBuilder.values.put("publisher_revenue_decimal", NCollector.getCurrentEcpm() * ecpmRate);
                        adBuilder.values.put("publisher_revenue_micro", NCollector.getCurrentEcpm() * ecpmRate * 1000000);
                        adBuilder.values.put("ad_revenue_currency", "USD");
                        // Falls back to "unknown" when there is no current adapter, or when its
                        // creative id is null or empty.
                        String creativeId = "unknown";
                        if (null != NCollector.currentAdapter) {
                            creativeId = NCollector.currentAdapter.getCreativeID();
                            if (StringUtils.isNullOrEmpty(creativeId)) {
                                creativeId = "unknown";
                            }
                        }
                        adBuilder.values.put("creative_id", creativeId);
                        e_2.tjAIiEe(adBuilder.toJson());
                    }
                }
            }
        }
    }
}
