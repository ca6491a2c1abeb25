/*
 * Loads and shows an AdMob rewarded video for one ad unit. It wires the SDK's load, full-screen
 * and paid-event callbacks to the base adapter's state methods and, when MJSDK.getIsUseAdHealth()
 * is true, to report tasks run on TaskScheduler. loadWithRequest resets the per-cycle fields and
 * tag, then RewardedAd.load either stores the ad and attaches its callbacks or clears it and fails
 * the load. showAd must follow a successful load, and it stores the caller's placement in
 * requestId, which later click, paid and dismiss reports read back. Scheduled reports read shared
 * fields such as tag, showTime, lastEventTime and paidRevenue when they run, not when they are
 * queued.
 */
package ads.reward;

import json.AdInfoBuilder;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.base.MJSDK;
import com.facebook.m.t.s.c_2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.UUID;

import analytics.AdAnalytics;

import ad.core.AdError;

import util.TaskScheduler;

/**
 * Rewarded-video ad backed by AdMob's RewardedAd. rewardedAd is non-null only from a successful
 * load until the ad is dismissed or fails to show, and isReady() follows that window. Each load
 * gets a fresh tag, which every report of that load and show cycle reuses.
 */
public final class AdMobRewardVideo extends BaseRewardedAdapter {
    public static final int DEFAULT_STATE = 0;
    /**
     * The field is public and also reachable through getRewardedAd and setRewardedAd, so code
     * outside these callbacks can change the ready window that isReady() reports.
     */
    @Nullable
    public RewardedAd rewardedAd;

    public AdMobRewardVideo(@NonNull String adId, @NonNull Activity activity) {
        super(adId, activity);
    }

    /**
     * Revenue of the latest paid event in currency units, e.g. 250000 micros becomes 0.25. It is
     * zeroed at each load and sent with the click and dismiss reports.
     */
    public double paidRevenue = 0;
    /**
     * Set when full-screen content appears, and 0 means nothing has been shown in this cycle,
     * which reportDismissed turns into a duration of -1.
     */
    public long showTime = 0;
    /**
     * Set by reportShow when that task runs, and reportShowFailed and reportPaidEvent measure
     * elapsed time from it, sending -1 while it is still 0.
     */
    public long lastEventTime = 0;

    @Override
    public final void showAd(String placement) {
        // Both a loaded ad and a live activity are needed, otherwise the show fails at once with
        // code 101 and nothing is reported.
        if (rewardedAd != null && activityRef.get() != null) {
            // requestId holds this show's placement, and getClickPlacement, getShowPlacement and
            // getPaidPlacement return it, while reportDismissed sends it directly.
            this.requestId = placement;
            if (MJSDK.getIsUseAdHealth()) {
                // The ad is handed over, as the field may be cleared before the report runs.
                RewardedAd ad = rewardedAd;
                TaskScheduler.getInstance().execute(() -> reportShow(ad, placement));
            }
            // The listener only calls markPlaying, and the RewardItem's type and amount are not
            // read.
            rewardedAd.show(activityRef.get(), new OnUserEarnedRewardListener() {
                @Override
                public final void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    // Handle the reward.
                    markPlaying();
                }
            });
        } else {
            failShow(new AdError(101, "show admob rewardvideo failed, null rewardVideoAd"));
        }
    }

    @Override
    public final boolean isReady() {
        // Only a non-null ad counts, and the activity is checked later in showAd, so isReady() can
        // be true while showAd still fails.
        return rewardedAd != null;
    }

    @Override
    public final void loadAd() {
        // payload is cast to AdRequest, so any other type stored there throws
        // ClassCastException here.
        if (payload != null) {
            loadWithRequest((AdRequest) payload);
        } else {
            // Without a stored payload, a default request with no extras is built.
            loadWithRequest(new AdRequest.Builder().build());
        }
    }

    @Override
    public final void release() {

    }

    public final void loadWithRequest(@NonNull AdRequest adRequest) {
        // Each load starts with no revenue and with showTime and lastEventTime at 0, the value the
        // report methods treat as no event yet in this cycle.
        paidRevenue = 0;
        showTime = 0;
        lastEventTime = 0;
        loadTimeMillis = System.currentTimeMillis();
        // All the id getters return tag, so this UUID becomes the id in every report of the cycle,
        // and it is set before reportLoadStart is queued so that task reads the new value.
        tag = UUID.randomUUID().toString();//每次请求要赋值一次
        if (MJSDK.getIsUseAdHealth()) {
            TaskScheduler.getInstance().execute(this::reportLoadStart);
        }
        // This task is queued whether or not the flag is on and before the activity check, so it
        // runs even for a load that fails at once.
        TaskScheduler.getInstance().execute(() -> com.facebook.m.t.s.a_2.aLdRt(3));
        // If the activity is gone, the load stops here as a failed load.
        if (null == activityRef.get()) {
            failLoad(new AdError(101, "load admob rewardvideo failed, null activity"));
            return;
        }
        // The load gets the application context rather than the activity, and the ad unit id comes
        // from getPlacementId().
        RewardedAd.load(activityRef.get().getApplicationContext(), getPlacementId(), adRequest, new RewardedAdLoadCallback() {
            @Override
            public final void onAdLoaded(@NonNull final RewardedAd ad) {
                super.onAdLoaded(ad);
                if (MJSDK.getIsUseAdHealth()) {
                    // The callback's ad parameter goes to the task instead of the field, because
                    // the dismiss and show-failure callbacks can clear the field before the task
                    // runs.
                    TaskScheduler.getInstance().execute(() -> reportLoadSuccess(ad));
                }
                // The ad is stored and its callbacks attached before notifyLoadSuccess marks the
                // adapter ready, so a show started from that notice finds them in place.
                rewardedAd = ad;
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public final void onAdClicked() {
                        super.onAdClicked();
                        // Each click builds info naming the unit and, when present, the loaded
                        // source's name and id, and the report carries tag, requestId and the
                        // latest paidRevenue.
                        AdInfoBuilder info = AdAnalytics.createInfo("admob", "parent");
                        info.put(getPlacementId(), "parentid");
                        // getLoadedAdapterResponseInfo() may return null, so the source fields are
                        // added only when it is present.
                        AdapterResponseInfo responseInfo = ad.getResponseInfo().getLoadedAdapterResponseInfo();
                        if (responseInfo != null) {
                            info.put(responseInfo.getAdSourceName(), "name");
                            info.put(responseInfo.getAdSourceId(), "placement");
                        }
                        if (MJSDK.getIsUseAdHealth()) {
                            // Unlike the other reports, this one runs on the callback thread
                            // rather than through TaskScheduler.
                            com.facebook.m.t.s.a_2.aHlSwCi(
                                    getClickId(AdMobRewardVideo.this)
                                    , 3
                                    , info.toString()
                                    , 0
                                    , getPlacementId()
                                    , getClickPlacement(AdMobRewardVideo.this)
                                    , getPaidRevenueValue(AdMobRewardVideo.this)
                                    , ad.getResponseInfo().getResponseId()
                                    , "");
                        }

                        notifyClicked(AdMobRewardVideo.this);
                    }

                    @Override
                    public final void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // The info and response id are taken now, while the callback holds the ad,
                        // and handed to the task, so the report does not depend on rewardedAd
                        // being set.
                        AdInfoBuilder o = AdAnalytics.createInfo("admob", "parent");
                        o.put(getPlacementId(), "parentid");
                        AdapterResponseInfo loadedAdResponse = ad.getResponseInfo().getLoadedAdapterResponseInfo();
                        if (null != loadedAdResponse) {
                            o.put(loadedAdResponse.getAdSourceName(), "name");
                            o.put(loadedAdResponse.getAdSourceId(), "placement");
                        }
                        String responseId = ad.getResponseInfo().getResponseId();
                        if (MJSDK.getIsUseAdHealth()) {
                            TaskScheduler.getInstance().execute(() -> reportDismissed(o, responseId));
                        }

                        // Clearing the field ends the ready window, and isReady() stays false
                        // until the next successful load.
                        rewardedAd = null;

                        // The base reset runs with rewardedAd already null, so isReady() is false
                        // during it.
                        notifyDismissed(AdMobRewardVideo.this);
                    }

                    @Override
                    public final void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // Response info is read here and passed to the task. The task is queued
                        // regardless of the flag, because reportShowFailed checks the flag itself
                        // before sending.
                        AdapterResponseInfo loadedAdResponse = ad.getResponseInfo().getLoadedAdapterResponseInfo();
                        TaskScheduler.getInstance().execute(() -> reportShowFailed(loadedAdResponse, adError));
                        // A failed show also discards the ad, so a retry needs a new load.
                        rewardedAd = null;
                        // The SDK error is copied into the package's own AdError by code and
                        // message.
                        failShow(new AdError(adError.getCode(), adError.getMessage()));
                    }

                    @Override
                    public final void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public final void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        // Starts the display clock that reportDismissed reads, e.g. shown at 10000
                        // ms and dismissed at 40000 ms gives 30000.
                        showTime = System.currentTimeMillis();

                        notifyShown(AdMobRewardVideo.this);
                    }
                });
                rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        // Micros are divided by one million, e.g. 1500000 becomes 1.5. Each paid
                        // event overwrites the field, so only the last one reaches the click and
                        // dismiss reports.
                        paidRevenue = adValue.getValueMicros() / 1000000.0;
                        // The task is queued for every paid event, and it checks the flag only
                        // around its own report call.
                        TaskScheduler.getInstance().execute(() -> reportPaidEvent(ad, adValue));
                    }
                });

                notifyLoadSuccess(AdMobRewardVideo.this);
            }

            @Override
            public final void onAdFailedToLoad(@NonNull LoadAdError loadError) {
                super.onAdFailedToLoad(loadError);
                // A failed load also drops any ad left from an earlier load, so isReady() turns
                // false even if that older ad was never shown.
                rewardedAd = null;
                if (MJSDK.getIsUseAdHealth()) {
                    TaskScheduler.getInstance().execute(() -> reportLoadFailure(loadError));
                }

                // The load error's code and message become the AdError passed to failLoad.
                failLoad(new AdError(loadError.getCode(), loadError.getMessage()));
            }

            private void reportLoadSuccess(RewardedAd ad) {
                AdInfoBuilder o = AdAnalytics.createInfo("admob", "parent");
                o.put(getPlacementId(), "parentid");
                AdapterResponseInfo loadedAdResponse = ad.getResponseInfo().getLoadedAdapterResponseInfo();
                if (null != loadedAdResponse) {
                    o.put(loadedAdResponse.getAdSourceName(), "name");
                    o.put(loadedAdResponse.getAdSourceId(), "placement");
                }
                // The report uses tag as its id and getElapsedTime() from the base class, with the
                // remaining arguments fixed literals.
                com.facebook.m.t.s.a_2.aHlLSc(getLoadRequestId(AdMobRewardVideo.this), 3, o.toString(), getPlacementId(), false, getElapsedTime(), -1, "", "");
            }

            private void reportLoadFailure(LoadAdError adError) {
                // Only the error's message is sent here, not its code.
                com.facebook.m.t.s.a_2.aHlLFl(
                        getLoadFailId(AdMobRewardVideo.this)
                        , 3
                        , getPlacementId()
                        , adError.getMessage()
                        , getElapsedTime()
                        , ""
                        , ""
                        , "");
            }
        });
    }

    /**
     * tag is read when the task runs, after loadWithRequest has already set the new UUID, and
     * placementId is read as a field rather than through getPlacementId().
     */
    private void reportLoadStart() {
        com.facebook.m.t.s.a_2.aHlLRt(tag
                , 3
                , placementId
        );
    }

    /**
     * Runs with the ad captured in showAd and stamps lastEventTime, so later failure and paid
     * durations count from when this task ran, not from the show call.
     */
    private void reportShow(RewardedAd ad, String placement) {
        AdInfoBuilder info = AdAnalytics.createInfo("admob", "parent");
        info.put(getPlacementId(), "parentid");
        AdapterResponseInfo responseInfo = ad.getResponseInfo().getLoadedAdapterResponseInfo();
        if (responseInfo != null) {
            info.put(responseInfo.getAdSourceName(), "name");
            info.put(responseInfo.getAdSourceId(), "placement");
        }
        lastEventTime = System.currentTimeMillis();

        com.facebook.m.t.s.a_2.aHlSwRt(tag
                , 3
                , info.toString()
                , 0
                , getPlacementId()
                , placement
                , ad.getResponseInfo().getResponseId()
                , "");
    }

    private void reportDismissed(AdInfoBuilder o, String responseId) {
        // Elapsed milliseconds since onAdShowedFullScreenContent, cast to int, or -1 if content
        // never appeared this cycle, e.g. showTime 5000 and now 12000 give 7000.
        int displayDuration = 0L != showTime ? (int) (System.currentTimeMillis() - showTime) : -1;
        // paidRevenue and requestId are read when this task runs, so they hold the values present
        // at that moment.
        com.facebook.m.t.s.a_2.aHlSwCl(
                tag
                , 3
                , o.asString()
                , 0
                , placementId
                , requestId
                , paidRevenue
                , responseId
                , ""
                , displayDuration
        );
    }

    private void reportShowFailed(AdapterResponseInfo loadedAdResponse, com.google.android.gms.ads.AdError adError) {
        AdInfoBuilder o = AdAnalytics.createInfo("admob", "parent");
        o.put(getPlacementId(), "parentid");
        if (null != loadedAdResponse) {
            o.put(loadedAdResponse.getAdSourceName(), "name");
            o.put(loadedAdResponse.getAdSourceId(), "placement");
        }
        // The info above is built even with the flag off, and only the report call depends on the
        // flag.
        if (MJSDK.getIsUseAdHealth()) {
            // Counts from reportShow's timestamp, or gives -1 when reportShow never ran in this
            // cycle, as happens when the flag was off at show time.
            int duration = 0L != lastEventTime ? (int) (System.currentTimeMillis() - lastEventTime) : -1;
            // The SDK error's code and message are packed into a separate builder and sent as one
            // string.
            AdInfoBuilder error = new AdInfoBuilder();
            error.put(adError.getCode(), "code");
            error.put(adError.getMessage(), "msg");
            com.facebook.m.t.s.a_2.aHlSwFl(
                    getFailShowId(AdMobRewardVideo.this)
                    , 3
                    , o.toString()
                    , getPlacementId()
                    , getShowPlacement(AdMobRewardVideo.this)
                    , duration
                    , error.toString());
        }
    }

    private void reportPaidEvent(RewardedAd ad, AdValue adValue) {
        AdInfoBuilder o = AdAnalytics.createInfo("admob", "parent");
        o.put(getPlacementId(), "parentid");
        AdapterResponseInfo loadedAdResponse = ad.getResponseInfo().getLoadedAdapterResponseInfo();
        if (null != loadedAdResponse) {
            o.put(loadedAdResponse.getAdSourceName(), "name");
            o.put(loadedAdResponse.getAdSourceId(), "placement");
        }
        if (MJSDK.getIsUseAdHealth()) {
            // As in reportShowFailed, -1 means reportShow has not run in this cycle.
            int displayDuration = 0L != lastEventTime ? (int) (System.currentTimeMillis() - lastEventTime) : -1;
            // The value is recomputed from adValue rather than read from paidRevenue, so it
            // matches this event even if a later event has overwritten the field.
            com.facebook.m.t.s.a_2.aHlSwSc(
                    getPaidEventId(AdMobRewardVideo.this)
                    , 3
                    , o.toString()
                    , 0
                    , getPlacementId()
                    , getPaidPlacement(AdMobRewardVideo.this)
                    , (adValue.getValueMicros() / 1000000.0)
                    , ad.getResponseInfo().getResponseId()
                    , ""
                    , ""
                    , -1, displayDuration);
        }
        // This record is built and sent for every paid event, whatever the flags. An exception
        // ends the field filling early, but the record is still sent with the fields added so far.
        AdInfoBuilder revenue = new AdInfoBuilder();
        try {
            revenue.put("rewardvideo", "adunit_format");
            revenue.put(adValue.getValueMicros() / 1E6, "publisher_revenue");
            if (ad.getResponseInfo() != null)
                revenue.put(ad.getResponseInfo().getMediationAdapterClassName(), "network_name");
            revenue.put(String.valueOf(adValue.getPrecisionType()), "precision");
            revenue.put(ad.getAdUnitId(), "adunit_id");
            revenue.put(c_2.getCny(), "country");
            revenue.put(ad.getAdUnitId(), "adgroup_id");
        } catch (Exception ignore) {
        }
        com.facebook.m.t.s.a_2.getInstance().ckSdRi(revenue.toString(), 2);

        // A value of zero or less skips both events below. A positive value multiplies the micros
        // before the 1E6 division, e.g. 2000000 micros with 1.1 gives 2.2.
        float currencyValue = com.facebook.m.t.s.a_2.iCSAInEt();
        if(currencyValue>0){
            AdInfoBuilder impression = new AdInfoBuilder();
            try {
                impression.put("admob", "ad_platform");
                if (null != ad.getResponseInfo()
                        && null != ad.getResponseInfo().getLoadedAdapterResponseInfo()) {
                    impression.put(ad.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName(), "ad_source");
                }
                impression.put("rewardvideo", "ad_format");
                impression.put(ad.getAdUnitId(), "ad_unit_name");
                impression.put(((double) adValue.getValueMicros() * currencyValue) / 1E6, "value");
                impression.put("USD", "currency");
                com.facebook.m.t.s.e_2.fiE("ad_impression", impression.toString());
            } catch (Exception ignore) {
            }

            // The second event needs three flags and a non-null current activity, all checked at
            // the time of each paid event.
            if(MJSDK.getIsUseT()){
                if(MJSDK.getIsUseTenjinRoas() && com.facebook.m.t.s.a_2.iTjEtSVD() && null!=MJSDK.currentActivity){
                    AdInfoBuilder tenjin = new AdInfoBuilder();
                    tenjin.put(com.facebook.m.t.s.h_2.getNCMx(), "country");
                    tenjin.put(ad.getAdUnitId(), "ad_unit_id");
                    tenjin.put("rewardvideo", "format");
                    // Source fields are added only when a loaded adapter was reported, and the
                    // source id fills both placement keys.
                    if(null!=loadedAdResponse){
                        tenjin.put(loadedAdResponse.getAdSourceId(), "placement");
                        tenjin.put(loadedAdResponse.getAdSourceId(), "network_placement");
                        tenjin.put(loadedAdResponse.getAdSourceName(), "network_name");
                        tenjin.put(loadedAdResponse.getAdSourceInstanceId(), "creative_id");
                    }
                    tenjin.put(String.valueOf(adValue.getPrecisionType()), "revenue_precision");
                    tenjin.put(((double) adValue.getValueMicros() * currencyValue) / 1E6, "revenue");
                    tenjin.put((double) adValue.getValueMicros()*currencyValue / 1E6, "publisher_revenue_decimal");
                    // The micro field keeps the multiplied value without the division, e.g.
                    // 2000000 times 1.1 gives 2200000.0.
                    tenjin.put((double) adValue.getValueMicros() * currencyValue, "publisher_revenue_micro");
                    tenjin.put("USD", "ad_revenue_currency");
                    com.facebook.m.t.s.e_2.tjAIiEe(tenjin.toString());
                }
            }
        }
        // When callbackExt is set, it gets a summary for every paid event regardless of the flags
        // above, and ecpm is the micros over 1E6 as a string, e.g. "0.5" for 500000.
        if(null!= MJSDK.callbackExt){
            AdInfoBuilder shown = new AdInfoBuilder();
            shown.put(c_2.getCny(), "country");
            shown.put(ad.getAdUnitId(), "adunit");
            shown.put("rewardvideo", "adtype");
            if (loadedAdResponse != null)
                shown.put(loadedAdResponse.getAdSourceId(), "placement");
            shown.put(String.valueOf(adValue.getValueMicros()/1E6), "ecpm");
            MJSDK.callbackExt.onAdShown(shown.toString());
        }
    }

    /**
     * These static accessors take the instance explicitly, and the anonymous callbacks pass
     * AdMobRewardVideo.this. All the id getters return the same tag.
     */
    public static String getLoadRequestId(AdMobRewardVideo admobRewardVideo) {
        return admobRewardVideo.tag;
    }

    public static RewardedAd getRewardedAd(AdMobRewardVideo admobRewardVideo) {
        return admobRewardVideo.rewardedAd;
    }

    public static void setPaidRevenue(AdMobRewardVideo admobRewardVideo, double value) {
        admobRewardVideo.paidRevenue = value;
    }

    public static void setShowTime(AdMobRewardVideo admobRewardVideo, long value) {
        admobRewardVideo.showTime = value;
    }

    /**
     * Writes the field directly, so a call here changes what isReady() and showAd see outside the
     * load and dismiss callbacks.
     */
    public static void setRewardedAd(AdMobRewardVideo admobRewardVideo, RewardedAd ad) {
        admobRewardVideo.rewardedAd = ad;
    }

    public static void reportShowError(AdMobRewardVideo admobRewardVideo, AdError error) {
        admobRewardVideo.failShow(error);
    }

    public static long getLastEventTime(AdMobRewardVideo admobRewardVideo) {
        return admobRewardVideo.lastEventTime;
    }

    public static void reportLoadError(AdMobRewardVideo admobRewardVideo, AdError error) {
        admobRewardVideo.failLoad(error);
    }

    public static String getFailShowId(AdMobRewardVideo admobRewardVideo) {
        return admobRewardVideo.tag;
    }

    public static String getShowPlacement(AdMobRewardVideo admobRewardVideo) {
        return admobRewardVideo.requestId;
    }

    public static String getPaidPlacement(AdMobRewardVideo admobRewardVideo) {
        return admobRewardVideo.requestId;
    }

    public static String getPaidEventId(AdMobRewardVideo admobRewardVideo) {
        return admobRewardVideo.tag;
    }

    public static void notifyLoadSuccess(AdMobRewardVideo admobRewardVideo) {
        // A successful load reaches the base adapter only through this markReady call.
        admobRewardVideo.markReady();
    }

    public static String getLoadFailId(AdMobRewardVideo admobRewardVideo) {
        return admobRewardVideo.tag;
    }

    public static void notifyShown(AdMobRewardVideo admobRewardVideo) {
        admobRewardVideo.markClicked();
    }

    public static void notifyDismissed(AdMobRewardVideo admobRewardVideo) {
        admobRewardVideo.reset();
    }

    public static String getClickId(AdMobRewardVideo admobRewardVideo) {
        return admobRewardVideo.tag;
    }

    public static double getPaidRevenueValue(AdMobRewardVideo admobRewardVideo) {
        return admobRewardVideo.paidRevenue;
    }

    public static String getClickPlacement(AdMobRewardVideo admobRewardVideo) {
        return admobRewardVideo.requestId;
    }

    public static void notifyClicked(AdMobRewardVideo admobRewardVideo) {
        admobRewardVideo.notifyLoaded();
    }
}
