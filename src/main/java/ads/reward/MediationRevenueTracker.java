/*
 * Turns each completed mediated load into revenue reports. onLoadComplete defers reportRevenue to
 * the delayed queue, which sends a record built from the WaterfallAdLoader's current eCPM, network
 * and ad id. When the revenue multiplier is positive, it also fires an ad_impression event with
 * the scaled value. If the Tenjin conditions also pass, it sends a Tenjin record as well.
 */
package ads.reward;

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

public final class MediationRevenueTracker implements LoadCallback {

  @Override
  public final void onLoadComplete(@NonNull AdData ad) {
    // A zero delay queues the reporting instead of running it on the caller's path.
    TaskScheduler.delayedQueue.postDelayed(() -> reportRevenue(ad), 0L);
  }

  public static void reportRevenue(AdData ad) {
    JSONObject object = new JSONObject();
    try {
      object.put("adunit_format", "rewardvideo");
      // Any AdData that is not a WaterfallAdLoader throws here; the catch then leaves only
      // adunit_format set.
      WaterfallAdLoader loader = (WaterfallAdLoader) ad;
      double revenue = 0;
      // A non-positive eCPM is reported as 0 here, though the scaled values below use the raw
      // eCPM.
      if (loader.getCurrentEcpm() > 0) {
        revenue = loader.getCurrentEcpm();
      }
      object.put("publisher_revenue", revenue);
      object.put("network_name", loader.getCurrentNetworkName());
      object.put("adunit_id", loader.placementId);
      object.put("country", c_2.getCny());
      object.put("adgroup_id", loader.getCurrentAdId());
    } catch (Exception ignored) {
    }
    // Sent even when the cast failed; in that case the JSON holds only adunit_format.
    a_2.getInstance().ckSdRi(object.toString(), a_2.getManT());

    float adRevenueMul = a_2.iCSAInEt();
    if (adRevenueMul > 0) {
      AdInfoBuilder inf = new AdInfoBuilder();
      try {
        inf.values.put("ad_platform", "sampleads2");
        // A failed cast here is caught, so no ad_impression event is sent for such ads.
        WaterfallAdLoader loader = (WaterfallAdLoader) ad;
        inf.values.put("ad_source", loader.getCurrentNetworkName());
        inf.values.put("ad_format", "rewardvideo");
        inf.values.put("ad_unit_name", loader.placementId);
        inf.values.put("value", loader.getCurrentEcpm() * adRevenueMul);
        inf.values.put("currency", "USD");
        e_2.fiE("ad_impression", inf.toJson());
      } catch (Exception ignored) {
      }

      // Tenjin
      if (MJSDK.getIsUseT() && MJSDK.getIsUseTenjinRoas() && a_2.iTjEtSVD() && MJSDK.currentActivity != null) {
        AdInfoBuilder tjInf = new AdInfoBuilder();
        tjInf.values.put("country", h_2.getNCMx());
        // This cast is not inside any try, so an AdData that is not a WaterfallAdLoader throws
        // ClassCastException out of the posted task.
        WaterfallAdLoader loader = (WaterfallAdLoader) ad;
        tjInf.values.put("ad_unit_id", loader.placementId);
        tjInf.values.put("format", "REWARDED");
        tjInf.values.put("placement", loader.getCurrentAdId());
        tjInf.values.put("network_placement", loader.getCurrentAdId());
        tjInf.values.put("network_name", loader.getCurrentNetworkName());
        tjInf.values.put("revenue_precision", "exact");

        tjInf.values.put("revenue", loader.getCurrentEcpm() * adRevenueMul);
        tjInf.values.put("publisher_revenue_decimal", loader.getCurrentEcpm() * adRevenueMul);
        // For example, eCPM 0.004 with multiplier 2 gives 0.008 revenue and 8000.0 micros.
        tjInf.values.put("publisher_revenue_micro", loader.getCurrentEcpm() * adRevenueMul * 1000000);

        tjInf.values.put("ad_revenue_currency", "USD");
        // Falls back to unknown when there is no current adapter or its creative id is blank.
        String creativeId = "unknown";
        if (loader.currentAdapter != null) {
          String tmp = loader.currentAdapter.getCreativeID();
          if (!StringUtils.isBlank(tmp)) {
            creativeId = tmp;
          }
        }
        tjInf.values.put("creative_id", creativeId);

        e_2.tjAIiEe(tjInf.toJson());
      }
    }
  }
}
