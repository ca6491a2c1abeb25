/*
 * Turns a finished banner load into revenue reports. onLoadComplete queues reportRevenue, which
 * reads eCPM, network name, placement id and current ad id from the loader. It always passes a
 * JSON summary to a_2.ckSdRi. Only when a_2.iCSAInEt returns a positive multiplier does it also
 * fire an ad_impression event through e_2.fiE. When the MJSDK and a_2 flag checks also pass and an
 * activity is set, it sends a second payload to e_2.tjAIiEe.
 */
package app.ads;

import json.AdInfoBuilder;

import androidx.annotation.NonNull;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.facebook.m.t.s.a_2;
import com.facebook.m.t.s.c_2;
import com.facebook.m.t.s.e_2;
import com.facebook.m.t.s.h_2;

import callback.AdData;
import callback.LoadCallback;

import ad.WaterfallAdLoader;

import util.StringUtils;
import util.TaskScheduler;

import org.json.JSONObject;

/**
 * Revenue reporting for MA2 banners. The data handed in must be a WaterfallAdLoader, or the cast
 * throws inside the posted task and nothing is reported.
 */
public final class BannerRevenueListener implements LoadCallback {

    @Override
    public final void onLoadComplete(@NonNull AdData ad) {
        // Hands the report to TaskScheduler.instance with zero delay instead of building it in the
        // load callback.
        TaskScheduler.instance.postDelayed(() -> reportRevenue(ad), 0L);
    }

    public static void reportRevenue(@NonNull AdData backup) {

        JSONObject builder = new JSONObject();
        // An exception from any put stops filling the object, but the keys already added are still
        // sent by the ckSdRi call after the catch.
        try {
            builder.put("adunit_format", "banner");
            // Negative eCPM is clamped, so -1.5 is reported as 0.0; positive values pass through
            // unchanged.
            builder.put("publisher_revenue", ((WaterfallAdLoader) backup).getCurrentEcpm() > 0.0D ? ((WaterfallAdLoader) backup).getCurrentEcpm() : 0.0D);
            builder.put("network_name", ((WaterfallAdLoader) backup).getCurrentNetworkName());
            builder.put("adunit_id", ((WaterfallAdLoader) backup).placementId);
            builder.put("country", c_2.getCny());
            builder.put("adgroup_id", ((WaterfallAdLoader) backup).getCurrentAdId());
        } catch (Exception e) {
        }
        a_2.getInstance().ckSdRi(builder.toString(), a_2.getManT());
        // The multiplier both gates and scales everything below; zero or a negative value skips
        // the impression and second payload entirely.
        float multiplier = a_2.iCSAInEt();
        if (multiplier > 0.0F) {
            AdInfoBuilder parameters = new AdInfoBuilder();
            try {
                parameters.values.put("ad_platform", "solbevio2");
                parameters.values.put("ad_source", ((WaterfallAdLoader) backup).getCurrentNetworkName());
                parameters.values.put("ad_format", "banner");
                parameters.values.put("ad_unit_name", ((WaterfallAdLoader) backup).placementId);
                // Unlike the summary above, this value is not clamped: an eCPM of 2.0 with
                // multiplier 0.5 gives 1.0.
                parameters.values.put("value", ((WaterfallAdLoader) backup).getCurrentEcpm() * multiplier);
                parameters.values.put("currency", "USD");
                e_2.fiE("ad_impression", parameters.toJsonString());
            } catch (Exception e) {
            }
            // All three flag checks and a non-null current activity are required before the second
            // payload is built.
            if (MJSDK.getIsUseT() && MJSDK.getIsUseTenjinRoas() && a_2.iTjEtSVD() && MJSDK.currentActivity != null) {
                AdInfoBuilder tRoas = new AdInfoBuilder();
                tRoas.values.put("country", h_2.getNCMx());
                tRoas.values.put("ad_unit_id", ((WaterfallAdLoader) backup).placementId);
                tRoas.values.put("format", "BANNER");
                tRoas.values.put("placement", ((WaterfallAdLoader) backup).getCurrentAdId());
                tRoas.values.put("network_placement", ((WaterfallAdLoader) backup).getCurrentAdId());
                tRoas.values.put("network_name", ((WaterfallAdLoader) backup).getCurrentNetworkName());
                tRoas.values.put("revenue_precision", "exact");
                tRoas.values.put("revenue", ((WaterfallAdLoader) backup).getCurrentEcpm() * multiplier);
                tRoas.values.put("publisher_revenue_decimal", ((WaterfallAdLoader) backup).getCurrentEcpm() * multiplier);
                // Micro units are the scaled revenue times one million, so a scaled 1.0 becomes
                // 1000000.
                tRoas.values.put("publisher_revenue_micro", ((WaterfallAdLoader) backup).getCurrentEcpm() * multiplier * 1000000);
                tRoas.values.put("ad_revenue_currency", "USD");
                MA2BaseAdapter adapter = ((WaterfallAdLoader) backup).currentAdapter;
                String creativeID;
                // Falls back to "unknown" when no adapter is current or its creative id is empty;
                // the assignment inside the condition only runs when the adapter is non-null.
                if (adapter == null || StringUtils.isEmpty(creativeID = adapter.getCreativeID())) {
                    creativeID = "unknown";
                }
                tRoas.values.put("creative_id", creativeID);
                e_2.tjAIiEe(tRoas.toJsonString());
            }
        }
    }
}
