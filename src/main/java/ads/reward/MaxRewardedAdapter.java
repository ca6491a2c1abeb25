/*
 * Wraps an AppLovin MAX rewarded ad for one placement. loadAd resets per-load state, assigns a
 * fresh UUID tag and posts the load, and showAd sends the tag and creative id as custom data. The
 * listener registered at construction stores the loaded MaxAd and maps MAX callbacks onto the base
 * class's state methods. When ad health is enabled, it also posts health reports keyed by the tag.
 * Timestamps shared across callbacks (reportTime from the show report, rewardStartTime from video
 * start) supply the millisecond durations sent on close, display failure and revenue. The revenue
 * listener forwards each paid impression, scaled by a multiplier, to analytics and to an optional
 * external callback.
 */
package ads.reward;

import json.AdInfoBuilder;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import text.LogMessageBuilder;
import text.StringCodec;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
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
 * Max SDK RewardedAd adapter.
 */
public final class MaxRewardedAdapter extends BaseRewardedAdapter {

  public static final int IDLE = 0;

  /**
   * Obtained once from MaxRewardedAd.getInstance for this placement and activity; every load, show
   * and listener goes through it.
   */
  @NonNull public final MaxRewardedAd rewardedAd;
  /**
   * Holds the ad from the latest onAdLoaded and is cleared at each loadAd. Until a new ad arrives,
   * show and health reports fall back to defaults: tag only, zero revenue, empty ids.
   */
  @Nullable public MaxAd maxAd;
  /**
   * Wall-clock millis when the rewarded video started; 0 means no start since the last load, and
   * the close report then sends -1.
   */
  public long rewardStartTime = 0L;

  /**
   * Wall-clock millis set by the show health report; while it is 0, display-failure and revenue
   * reports send -1 instead of a duration. It stays 0 when ad health is off, because reportShow
   * only runs then.
   */
  public long reportTime = 0L;

  public MaxRewardedAdapter(@NonNull String placementId, @NonNull Activity activity) {
    super(placementId, activity);
    rewardedAd = MaxRewardedAd.getInstance(placementId, activity);
    // initListeners configures rewardedAd, so it must run after the assignment above.
    initListeners();
  }

  @Override
  public final void loadAd() {
    // A pending payload is attached to the next request as the amazon_ad_response local extra and
    // consumed once. playState becomes 2 so that onAdLoaded can move it to 3.
    if (null != payload) {
      rewardedAd.setLocalExtraParameter("amazon_ad_response", payload);
      payload = null;
      playState = 2;
    }
    // Clear what the previous cycle left so this cycle's reports never reuse its ad, start time or
    // show time.
    maxAd = null;
    rewardStartTime = 0L;
    reportTime = 0L;
    loadTimeMillis = System.currentTimeMillis();
    // A new random tag per load ties together every health report of this cycle.
    tag = UUID.randomUUID().toString();
    if (MJSDK.getIsUseAdHealth()) {
      TaskScheduler.instance().post(this::reportStartHealth);
    }
    TaskScheduler.instance().post(() -> a_2.aLdRt(3));
    // The MAX load itself is posted after the report tasks rather than run inline.
    TaskScheduler.instance().post(this::loadRewardedAd);
  }

  @Override
  public final void showAd(String showId) {
    // Kept so the later close, click, failure and revenue reports carry this show's id.
    requestId = showId;
    if (MJSDK.getIsUseAdHealth()) {
      TaskScheduler.instance().post(() -> reportShow(showId));
    }
    String sourceInfo;
    // Custom data is built from the tag plus the loaded ad's creative id; with no loaded ad only
    // the tag is used.
    if (maxAd != null) {
      sourceInfo = LogMessageBuilder.start(StringCodec.join(this.tag, ",")).append(maxAd.getCreativeId()).toString();
    } else {
      sourceInfo = this.tag;
    }
    // An empty string goes as the MAX placement, and the value from a_2.gMxCsDai goes as custom
    // data.
    rewardedAd.showAd("", a_2.gMxCsDai(sourceInfo));
  }

  private void reportShow(String requestId) {
    int revenueMicros = 0;
    String creativeId = "";
    String reviewId = "";
    AdInfoBuilder sb = AdAnalytics.create("applovinmax", "parent");
    sb.put(getPlacementId(), "parentid");
    if (maxAd != null) {
      sb.put(maxAd.getNetworkName(), "name");
      sb.put(maxAd.getNetworkPlacement(), "placement");
      // Revenue is turned into micros by truncation, e.g. 0.0025 becomes 2500; with no loaded ad
      // it stays 0.
      revenueMicros = (int) (maxAd.getRevenue() * 1000000);
      creativeId = maxAd.getCreativeId();
      reviewId = maxAd.getAdReviewCreativeId();
    }
    // This timestamp is the starting point for the durations later sent on display failure and
    // revenue.
    reportTime = System.currentTimeMillis();
    a_2.aHlSwRt(tag, 3, sb.toString(), revenueMicros, getPlacementId(), requestId, creativeId, reviewId);
  }

  @Override
  public final boolean isReady() {
    return rewardedAd.isReady();
  }

  @Override
  public final void release() {
  }

  private void loadRewardedAd() {
    rewardedAd.loadAd();
  }

  private void reportStartHealth() {
    a_2.aHlLRt(tag, 3, placementId);
  }

  public final void initListeners() {
    // The disable list comes from a string resource, read only when a current activity exists. A
    // missing activity, or the literal text null in any case, leaves the extra parameter unset.
    Context currentActivity = MJSDK.currentActivity;
    String maxRvDisId = null;
    if (currentActivity != null) {
      maxRvDisId = currentActivity.getApplicationContext().getResources().getString(R.string.max_rv_disable_b2b_ad_unit_ids);
    }
    if (maxRvDisId != null && !maxRvDisId.equalsIgnoreCase("null")) {
      rewardedAd.setExtraParameter("disable_b2b_ad_unit_ids", maxRvDisId);
    }
    rewardedAd.setListener(new MaxRewardedAdListener() {
      @Override
      public final void onAdLoaded(MaxAd ad) {
        // Stored so the next show can add this ad's creative id and network details to its
        // reports.
        maxAd = ad;
        // Completes the payload path from loadAd: only a load that attached a payload moves
        // playState from 2 to 3.
        if (2 == playState) {
          payload = null;
          playState = 3;
        }

        // waterfall
        if (MJSDK.getIsUseAdHealth()) {
          // A zero delay still queues the report instead of running it inside the SDK callback.
          TaskScheduler.delayedQueue.postDelayed(() -> reportWaterfall(ad), 0L);
        }

        TaskScheduler.delayedQueue.postDelayed(() -> {
          String batId = "";
          // The waterfall test name is sent only when MAX supplies a waterfall; otherwise the
          // value is an empty string.
          if (ad.getWaterfall() != null) {
            batId = ad.getWaterfall().getTestName();
          }
          a_2.aHlMxLScTest(3, ad.getAdUnitId(), batId);
        }, 0L);

        markReady();
      }

      @Override
      public final void onAdLoadFailed(String adUnitId, MaxError error) {
        // Both branches fail the load. A null MaxError becomes code 101 for callers, while the
        // health report records -9999.
        if (error != null) {
          if (MJSDK.getIsUseAdHealth()) {
            TaskScheduler.instance().post(() -> reportLoadError(error));
          }
          failLoad(new AdError(error.getCode(), error.getMessage()));
        } else {
          if (MJSDK.getIsUseAdHealth()) {
            TaskScheduler.instance().post(() -> reportUnknownLoadError());
          }
          failLoad(new AdError(101, "unknown error, MaxError null"));
        }
      }

      private void reportUnknownLoadError() {
        AdInfoBuilder lambdaInf = new AdInfoBuilder();
        lambdaInf.values.put("code", -9999);
        lambdaInf.values.put("msg", "unknown error, MaxError null");
        a_2.aHlLFl(tag, 3, placementId,
                "unknown error, MaxError null", getElapsedTime(), "", lambdaInf.toJson(), "");
      }

      private void reportLoadError(MaxError error) {
        AdInfoBuilder lambdaInf = new AdInfoBuilder();
        lambdaInf.put(error.getCode(), "code");
        lambdaInf.put(error.getMessage(), "msg");
        a_2.aHlLFl(tag, 3, getPlacementId(), error.getMessage(), getElapsedTime(), "", lambdaInf.toString(), "");

        // A second report follows the plain failure report and adds the parent placement plus the
        // waterfall and latency read from the MaxError.
        AdInfoBuilder sb = AdAnalytics.create("applovinmax", "parent");
        sb.put(getPlacementId(), "parentid");

        a_2.aHlMxLFl(tag, 3, sb.toString(), getPlacementId(),
                MA2MaxAdapter.getMaxWaterFall(error),
                MA2MaxAdapter.getWaterFallLatencyMs(error));
      }

      private void reportWaterfall(MaxAd ad) {
        AdInfoBuilder sb = AdAnalytics.create("applovinmax", "parent");
        sb.put(getPlacementId(), "parentid");
        sb.put(ad.getNetworkName(), "name");
        sb.put(ad.getNetworkPlacement(), "placement");
        String batId = "";
        if (ad.getWaterfall() != null) {
          batId = ad.getWaterfall().getTestName();
        }
        a_2.aHlLSc(tag, 3, sb.toString(), getPlacementId(), false, getElapsedTime(), MA2MaxAdapter.getWaterFallLoadedLineItemOrder(ad), "", "");

        a_2.aHlMxLSc(tag, 3, sb.toString(), getPlacementId(), MA2MaxAdapter.getMaxWaterFall(ad),
                MA2MaxAdapter.getWaterFallLatencyMs(ad), ad.getAdUnitId(), batId);
      }

      @Override
      public final void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        // Posted without checking the health flag; reportLoadFailHealth checks it itself after
        // filling in the network details.
        TaskScheduler.instance().post(() -> reportLoadFailHealth(ad, error));
        if (error != null) {
          failShow(new AdError(error.getCode(), error.getMessage()));
        } else {
          failShow(new AdError(101, "unknown error, MaxError null"));
        }
      }

      private void reportLoadFailHealth(MaxAd ad, MaxError error) {
        AdInfoBuilder sb = AdAnalytics.create("applovinmax", "parent");
        sb.put(getPlacementId(), "parentid");
        sb.put(ad.getNetworkName(), "name");
        sb.put(ad.getNetworkPlacement(), "placement");
        if (MJSDK.getIsUseAdHealth()) {
          int ttl = -1;
          // Duration is measured from the show report, e.g. a show report at 10000 ms and a
          // failure at 10350 ms give 350. Without a show report the value is -1.
          if (0L != reportTime) {
            ttl = (int) (System.currentTimeMillis() - reportTime);
          }
          AdInfoBuilder inf = new AdInfoBuilder();
          if (error != null) {
            inf.put(error.getCode(), "code");
            inf.put(error.getMessage(), "msg");
          } else {
            inf.put(-9999, "code");
            inf.put("unknown error, MaxError null", "msg");
          }
          a_2.aHlSwFl(tag, 3, sb
                  .toString(), getPlacementId(), requestId, ttl, inf.toString());
        }
      }

      @Override
      public final void onAdHidden(final MaxAd ad) {
        // Revenue, network name and placement are captured before reset() and handed to the posted
        // task.
        int revenueMicros = (int) (ad.getRevenue() * 1000000);
        AdInfoBuilder sb = AdAnalytics.create("applovinmax", "parent");
        sb.put(getPlacementId(), "parentid");
        sb.put(ad.getNetworkName(), "name");
        sb.put(ad.getNetworkPlacement(), "placement");
        if (MJSDK.getIsUseAdHealth()) {
          TaskScheduler.instance().post(() -> reportHiddenHealth(sb, revenueMicros, ad));
        }
        // reset() runs immediately; the health report is only queued.
        reset();
      }

      private void reportHiddenHealth(AdInfoBuilder sb, int revenueMicros, MaxAd ad) {
        int ttl = -1;
        // Close duration counts from the video start, e.g. a start at 5000 and a report at 35000
        // give 30000; with no recorded start it is -1.
        if (0L != rewardStartTime) {
          ttl = (int) (System.currentTimeMillis() - rewardStartTime);
        }
        // Negative revenue is sent as 0 in the decimal argument, while the micros value keeps its
        // sign.
        a_2.aHlSwCl(tag, 3, sb.toString(), revenueMicros, getPlacementId(), requestId,
                ad.getRevenue() > 0 ? ad.getRevenue() : 0, ad.getCreativeId(), ad.getAdReviewCreativeId(), ttl);
      }

      @Override
      public final void onAdClicked(final MaxAd ad) {
        int revenueMicros = (int) (ad.getRevenue() * 1000000);
        AdInfoBuilder sb = AdAnalytics.create("applovinmax", "parent");
        sb.put(getPlacementId(), "parentid");
        sb.put(ad.getNetworkName(), "name");
        sb.put(ad.getNetworkPlacement(), "placement");

        // Unlike the other health reports, this one runs inline on the callback instead of being
        // posted.
        if (MJSDK.getIsUseAdHealth()) {
          a_2.aHlSwCi(tag, 3, sb.toString(), revenueMicros, getPlacementId(), requestId,
                  ad.getRevenue() > 0 ? ad.getRevenue() : 0, ad.getCreativeId(), ad.getAdReviewCreativeId());
        }
        notifyLoaded();
      }

      @Override
      public final void onUserRewarded(MaxAd ad, MaxReward reward) {
        markPlaying();
      }

      @Override
      public final void onRewardedVideoStarted(MaxAd ad) {
        // Set before markClicked (shown) so that any close reported afterwards sees a start time.
        rewardStartTime = System.currentTimeMillis();
        markClicked();
      }

      @Override
      public final void onRewardedVideoCompleted(MaxAd ad) {
        // unused
      }

      @Override
      public final void onAdDisplayed(MaxAd ad) {
        // unused
      }
    });

    rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
      @Override
      public final void onAdRevenuePaid(final MaxAd ad) {
        // Null ads are dropped; all other ads are reported through the delayed queue.
        if (ad != null) {
          TaskScheduler.delayedQueue.postDelayed(() -> reportRevenue(ad), 0L);
        }
      }

      private void reportRevenue(MaxAd ad) {
        int revenueMicros = (int) (ad.getRevenue() * 1000000);
        // health report
        AdInfoBuilder sb = AdAnalytics.create("applovinmax", "parent");
        sb.put(getPlacementId(), "parentid");
        sb.put(ad.getNetworkName(), "name");
        sb.put(ad.getNetworkPlacement(), "placement");

        if (MJSDK.getIsUseAdHealth()) {
          String batId = "";
          if (ad.getWaterfall() != null) {
            batId = ad.getWaterfall().getTestName();
          }
          int TTL = -1;
          // Uses the same -1 fallback as the display-failure report when no show report set
          // reportTime.
          if (0L != reportTime) {
            TTL = (int) (System.currentTimeMillis() - reportTime);
          }
          a_2.aHlSwSc(tag, 3, sb.toString(), revenueMicros, getPlacementId(), requestId,
                  ad.getRevenue() > 0 ? ad.getRevenue() : 0, ad.getCreativeId(), ad.getAdReviewCreativeId(), batId, MA2MaxAdapter.getWaterFallLoadedLineItemOrder(ad), TTL);
        }

        AdInfoBuilder adInfoBuilder = new AdInfoBuilder();
        // Any exception while filling the fields is swallowed, so the record is still sent with
        // whatever was already added.
        try {
          adInfoBuilder.put("rewardvideo", "adunit_format");
          double revenue = 0;
          // Negative revenue is reported as 0 in this record.
          if (ad.getRevenue() > 0) {
            revenue = ad.getRevenue();
          }
          adInfoBuilder.put(revenue, "publisher_revenue");
          adInfoBuilder.put(ad.getNetworkName(), "network_name");
          adInfoBuilder.put(ad.getAdUnitId(), "adunit_id");
          adInfoBuilder.put(c_2.getCny(), "country");
          adInfoBuilder.put(ad.getAdUnitId(), "adgroup_id");
        } catch (Exception ignored) {
        }
        a_2.getInstance().ckSdRi(adInfoBuilder.toString(), 3);

        // revenue
        float adRevenueMul = a_2.iCSAInEt();
        // A multiplier of 0 or less skips both the ad_impression event and the Tenjin record. For
        // example, revenue 0.002 with multiplier 1.5 sends 0.003 as the value.
        if (adRevenueMul > 0) {
          AdInfoBuilder inf = new AdInfoBuilder();
          try {
            inf.put("appLovin", "ad_platform");
            inf.put(ad.getNetworkName(), "ad_source");
            inf.put(ad.getFormat().getLabel(), "ad_format");
            inf.put(ad.getAdUnitId(), "ad_unit_name");
            inf.put(ad.getRevenue() * adRevenueMul, "value");
            inf.put("USD", "currency");
            e_2.fiE("ad_impression", inf.toString());
          } catch (Exception ignored) {
          }

          // Tenjin
          if (MJSDK.getIsUseT() && MJSDK.getIsUseTenjinRoas() && a_2.iTjEtSVD() && MJSDK.currentActivity != null) {
            // Reached only when all four conditions hold: both Tenjin flags, the a_2.iTjEtSVD
            // check and a non-null current activity.
            AdInfoBuilder tjInf = new AdInfoBuilder();
            tjInf.put(h_2.getNCMx(), "country");
            tjInf.put(ad.getAdUnitId(), "ad_unit_id");
            tjInf.put(ad.getFormat().getLabel(), "format");
            tjInf.put(ad.getPlacement(), "placement");
            tjInf.put(ad.getNetworkPlacement(), "network_placement");
            tjInf.put(ad.getNetworkName(), "network_name");
            tjInf.put(ad.getRevenuePrecision(), "revenue_precision");

            tjInf.put(ad.getRevenue() * adRevenueMul, "revenue");
            tjInf.put(ad.getRevenue() * adRevenueMul, "publisher_revenue_decimal");
            // These micros keep the double fraction, e.g. 0.003 gives 3000.0, unlike the truncated
            // int used in the health reports.
            tjInf.put(ad.getRevenue() * adRevenueMul * 1000000, "publisher_revenue_micro");

            tjInf.put("USD", "ad_revenue_currency");
            tjInf.put(ad.getCreativeId(), "creative_id");

            e_2.tjAIiEe(tjInf.toString());
          }
        }

        // The external callback receives eCPM as revenue times 1000 in text, e.g. 0.002 becomes
        // "2.0". It runs regardless of the multiplier.
        if (MJSDK.callbackExt != null) {
          AdInfoBuilder inf = new AdInfoBuilder();
          inf.put(c_2.getCny(), "country");
          inf.put(ad.getAdUnitId(), "adunit");
          inf.put(ad.getFormat().getLabel(), "adtype");
          inf.put(ad.getNetworkPlacement(), "placement");
          inf.put(String.valueOf(ad.getRevenue() * 1000), "ecpm");
          MJSDK.callbackExt.onAdShown(inf.toString());
        }
      }
    });
  }
}
