/*
 * Bridges a game host to several ad and consent SDKs through one shared instance. Host calls enter
 * through short-named public methods. These wait until isNeedGdprGate and KeyValueStore readiness
 * allow them, retrying on timers, and then configure AdManager loaders for banners, interstitials
 * and rewarded videos. SDK events come back through listeners and are reposted onto the main
 * scheduler. They are reported to h_2 and e_2, then forwarded to a Cocos, Unity or JS host chosen
 * by MJSDK.callType. Consent state is kept in initDone, gdprRefused and iiAlin plus a stored
 * gdprStatus, and no ad setup passes the gate until initDone is true.
 */
package com.facebook.m.t.s;

import json.AdInfoBuilder;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import json.JsonParser;
import text.LogMessageBuilder;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.calratec.sdk.R;
import com.calratec.sdk.base.CallBackInterfaceForCocos;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.FacebookSdk;
import com.facebook.sdk.network.BannerAdListener;
import com.facebook.sdk.network.ConsentCallbackImpl;
import com.facebook.sdk.network.ConsentFormNoopListener;
import com.facebook.sdk.network.ConsentInfoFailureAltListener;
import com.facebook.sdk.network.ConsentInfoUpdateAltListener;
import com.facebook.sdk.network.GdprInitListener;
import com.facebook.sdk.network.GdprStatusSaver;
import com.facebook.sdk.network.ReadyFlagSetter;
import com.facebook.sdk.network.ReadyFlagSetterAlt;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.ironsource.mediationsdk.IronSource;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.models.POBApplicationInfo;
import com.tenjin.android.TenjinSDK;

import autoload.NativeLoader;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ad.DebugConfig;
import ad.FatalErrorExit;

import ad.core.AdError;
import ad.core.AdListener;
import ad.core.AdManager;
import ad.core.BaseAd;

import ads.consent.ConsentPreferences;
import ads.queue.AdQueueBase;
import ads.queue.InterstitialQueue;

import ads.loader.BannerAdLoader;
import ads.loader.InterstitialAdLoader;
import ads.loader.VideoAdLoader;

import app.ads.BannerAdBase;

import app.async.ConsentFormFailureListener;
import app.async.ConsentFormLoadListener;
import app.async.InitDoneSetter;
import app.async.RetryTask;
import app.async.SdkInitListener;

import bannerloader.BannerLoader;
import bannerloader.SequentialBannerLoader;

import util.ConfigGate;
import util.KeyValueStore;
import util.StringUtils;
import util.TaskScheduler;

/**
 * Used as one shared instance held in the static instance field; the static helpers below reach
 * their state through getInstance.
 */
public class a_2 {

    /**
     * Set true by shIG, shIGI and shRVG before they try to show anything, even when no loader
     * exists; only setSwFSe clears it.
     */
    public boolean fullScreenAdShown = false;
    /**
     * Starts true. initAppLovin and initMobileAds set it to true or false by their consent rule.
     * While false, applyKeywords, setTargetingKeywords and stUrdTOSK leave the AppLovin instance
     * alone.
     */
    public boolean iiAlin = true;
    /**
     * One-shot guard shared by the three initStoreOpen methods and by mediation 1 in mjitMan, so
     * only the first of them does its work; onAdsDestroy clears it.
     */
    public boolean storeOpened = false;
    /**
     * While false, isNeedGdprGate returns false and every ad setup path waits or retries. The
     * runGdprFlow methods set it and act only on the first call.
     */
    public boolean initDone = false;
    /**
     * Set when showGdprDialogBoolean receives false. Once true, isNeedGdprGate opens even for
     * listed countries, and nothing in this class sets it back.
     */
    public boolean gdprRefused = false;
    public boolean paused = false;
    /**
     * Values stored under gdprStatus. applyGdprStatus maps 1 and 2 to enabling or disabling
     * collection, consentFormStatus yields only 1 or 2, and runConsentCheck re-asks only for 0 or
     * an expired 1 or 2.
     */
    public static final int GDPR_NOT_SET = 0;
    public static final int GDPR_GRANT = 1;
    public static final int GDPR_REFUSE = 2;
    public static final int GDPR_NOT_EEA = 3;
    public static final int GDPR_LIMIT = 4;
    /**
     * Written by initBannerNative; isBrBtm treats any value above zero as bottom, matching
     * showBannerView, where only 0 means top. The constructor sets 1.
     */
    public int bannerPosition;
    /**
     * Raw map filled by addMopubAdnetwork; the same key put twice keeps the later value.
     */
    public HashMap mopubAdnetworks = new HashMap<>();
    /**
     * Interval in milliseconds, 60000 by default. setSII sets it from seconds. iIG copies it into
     * the interstitial loader's timeout unless getManT returns 4.
     */
    public int showInterval;
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    public static a_2 instance = new a_2();
    /**
     * Set by the rewarded listener's onAdPlaying and consumed and reset by onRewardVideoClosed, so
     * each video starts as not finished.
     */
    public boolean rewardFinished;
    /**
     * Milliseconds when the current reward video started; 0 means no start seen. shRVG zeroes it
     * before each show.
     */
    public long rewardStartTime;
    /**
     * Boxed and set to FALSE in the constructor; iNACS unboxes it, so it must not be set to null.
     */
    public Boolean adsAvailable;
    /**
     * -1 marks the banner height as not yet measured; gBHPx and gBHPxHP fill it once and then
     * reuse it.
     */
    public int cachedBannerHeight;
    @Nullable
    public ConsentForm consentForm;
    /**
     * Null until initAppLovin runs; every reader checks for null before use.
     */
    public com.applovin.sdk.AppLovinSdk applovinSdk;

    /**
     * Sets the defaults: banner at the bottom (1), a 60-second interstitial interval, no reward in
     * progress and an unmeasured banner height.
     */
    public a_2() {
        new HashMap<>();
        bannerPosition = 1;
        showInterval = 60000;
        rewardFinished = false;
        rewardStartTime = 0L;
        adsAvailable = Boolean.FALSE;
        cachedBannerHeight = -1;
        applovinSdk = null;
    }

    /**
     * Native methods are bound at run time to a loaded library. The ones called in this class turn
     * ad unit strings into zone ids or config text, supply retry delays and report the manager
     * type.
     */
    public static native String gMxCsDa();

    public static native float iCSAInEt();

    public static native boolean iTjEtSVD();

    public static native boolean iCSTnEnt();

    public static native String gMxCsDai(String k);

    public static native String gLITL(String k, String dv);

    public static native void mFaLdRse(int adType, boolean rt);

    public static native void sdLdRse(int adType, boolean rt);

    public static native String niIG(String adUnit);

    public static native String niRVG(String adUnit);

    /**
     * Called by initBannerNative with the first zone; a blank result stops the banner setup with
     * an error log.
     */
    public static native String niBCIRS(String adUnit);

    public static native String nShIGI(int adsType);

    public static native String nShIWAI(int adsType);

    public static native boolean nICSIGI(int adsType);

    public static native boolean nICSIWAI(int adsType);

    public static native boolean nICSRVG();

    public static native boolean nICSRVWA();

    public static native void nShRVG();

    public static native void nShRVWA();

    public static native void niRVWA(String id);

    public static native void niIWA(String id);

    /**
     * Its result steers several paths. 0 stops the wait-and-retry loops for banners,
     * interstitials, rewarded videos and Amazon init. 1 enables the delay lookup in
     * loadRewardRetry and ckSdRi. 4 keeps iIG from overwriting the interstitial timeout.
     */
    public static native int getManT();

    public static native boolean nisRVHP();

    /**
     * Receives the comma-joined Amazon ids. A blank result aborts Amazon init; otherwise it is
     * parsed as JSON whose "id" and "mdt" fields are read.
     */
    public static native String nBfIAn(String adRes);

    public static native void aLdRt(int adsType);

    public static native void aHlLILSc(String uid, int zone, String adName, int idx, String netWork, long et, String err);

    public static native void aHlLILFl(String uid, int zone, String adName, int idx, String netWork, String err, long et);

    public static native void aHlLILRt(String uid, int zone, String adName, int idx, String netWork);

    public static native void aHlLRt(String uid, int zone, String zoneId);

    public static native void aHlLSctb(String uid, int zone, String zoneId, String adName);

    /**
     * Called by loadRewardRetry with the zone and the retry count; -1 means no delay yet and makes
     * the caller ask again a second later.
     */
    public static native long ccPebeSRi(String lst, int alc);

    public static native void aHlLSc(String uid, int zone, String adName, String netWork, boolean adWeightEn, long et, int alc, String adInWeight, String err);

    public static native void aHlLFl(String uid, int zone, String adName, String netWork, long et, String eCode, String eMsg, String adInWeight);

    public static native void aHlSwFl(String uid, int zone, String adName, String netWork, String err, int idx, String adWeightEn);

    public static native void aHlSwRt(String uid, int zone, String adName, int idx, String netWork, String err, String val, String adWeightEn);

    public static native void aHlSwSc(String uid, int zone, String adName, int idx, String netWork, String err, double e, String val, String adWeightEn, String swRank, int alc, int swc);

    public static native String rScdACiIo(int idx);

    public static native String rScdACiIoBE(int idx);

    public static native String rTtACiIo(String aciUnit, int swRank);

    public static native void sAbPi(String aciUnit, long rid, String bidStr, int adType);

    public static native void aHlSwCi(String uid, int zone, String adName, int idx, String netWork, String err, double e, String val, String adWeightEn);

    public static native void aHlSwCl(String uid, int zone, String adName, int idx, String netWork, String err, double e, String val, String adWeightEn, int cachedId);

    public static native void aHlMxLSc(String uid, int adType, String id, String zoneId, String err, long req, String bidFlag, String customLogicVer);

    public static native void aHlMxLFl(String uid, int adType, String id, String zoneId, String err, long req);

    public static native void aHlMxLScTest(int adType, String zoneId, String bidFlag);

    public static native void aHlPtRh(int zone, String zoneId, boolean bidFlag);

    public static native void aHlPtTr(int zone, String zoneId, boolean bidFlag);

    public static native void rMaDa(String mx, String mu, boolean ks);

    public static native void rAUArDa();

    public static native void rAUEEEDa(String aid);

    public static native void rMa2Da(String bn);

    public static native void rEEEDFd(String mx);

    /**
     * Only when getManT returns 1 does this ask ccPebeSRi for a delay; any other manager hands
     * h_2.sRAR a zero delay at once. Example: retry 0 returns -1, a second later retry 1 returns
     * 5000, and sRAR then receives (zoneId, 5000).
     */
    public final void loadRewardRetry(int retry, String zoneId) {
        if (getManT() == 1) {
            long delay = ccPebeSRi(zoneId, retry);
            if (-1L != delay) {
                // The timestamp is taken before sRAR and handed with a tag to e_2.fiTPE. The same
                // pairing of an h_2 call with a prior timestamp recurs in every event handler
                // below.
                long eTime = System.currentTimeMillis();
                h_2.sRAR(zoneId, delay);
                e_2.fiTPE(eTime, "sRAR");
            } else {
                // the native side has no value yet, ask again in a second
                TaskScheduler.mainScheduler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        a_2.this.retryBanner(zoneId, retry);
                    }
                }, 1000L);
            }
        } else {
            h_2.sRAR(zoneId, 0L);
        }
    }

    /**
     * Re-enters loadRewardRetry with the count raised by one, putting the arguments back in that
     * method's order.
     */
    private void retryBanner(String zoneId, int retry) {
        loadRewardRetry(retry + 1, zoneId);
    }

    /**
     * Copies each entry into mopubAdnetworks. Any exception, such as a null map, is swallowed, so
     * entries copied before the failure stay in place.
     */
    public void addMopubAdnetwork(Map<String, Map<String, String>> adNetwork) {
        try {
            for (String key : adNetwork.keySet()) {
                mopubAdnetworks.put(key, adNetwork.get(key));
            }
        } catch (Exception e) {
        }
    }

    /**
     * This and the next four methods each pass the zone id to one AdManager tracking method and
     * keep no state of their own.
     */
    public void rhPmtBr(String zoneId) {
        AdManager.instance.trackLoadHealth(zoneId);
    }

    public void trPmtInl(String zoneId) {
        AdManager.instance.trackInterstitialHealthTr(zoneId);
    }

    public void rhPmtIl(String zoneId) {
        AdManager.instance.trackInterstitialHealthRh(zoneId);
    }

    public void rhPmtReo(String zoneId) {
        AdManager.instance.trackRewardHealthRh(zoneId);
    }

    public void trPmtReo(String zoneId) {
        AdManager.instance.trackRewardHealthTr(zoneId);
    }

    /**
     * Starts the reward retry loop at count 0, but only when the manager argument equals what
     * getManT reports now.
     */
    public void ckSdRi(String zoneId, int manager) {
        if (manager == getManT()) {
            loadRewardRetry(0, zoneId);
        }
    }

    /**
     * Runs on the main thread through runOnMain. Any positive flag reaches initBanners as true.
     * For each banner AdManager returns, the ad view goes into its own full-screen RelativeLayout
     * overlay on the activity. Each call adds new overlays, so calling it twice stacks two.
     */
    private void showBannerView(String zoneId, int flag, int showPosition) {
        if (MJSDK.currentActivity == null) return;
        ArrayList banners = AdManager.getInstance().initBanners(zoneId, flag > 0, MJSDK.currentActivity, new BannerAdListener(this));
        if (!banners.isEmpty()) {
            for (BannerAdBase banner : (ArrayList<BannerAdBase>) banners) {
                // Converts the adaptive banner height from dp to pixels. The value is the same on
                // every pass and sets the height of the ad view's slot inside the overlay.
                int bannerPx = ConfigGate.dpToPx(MJSDK.currentActivity.getApplicationContext(),
                        getBannerAdSize(MJSDK.currentActivity.getApplicationContext()).getHeight());
                RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerPx);
                // position 0 is the top and every other value the bottom
                if (showPosition == 0) {
                    bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                } else {
                    bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                }
                // Both anchors are combined with horizontal centering; the width is MATCH_PARENT,
                // so centering matters only if the ad view is narrower than its slot.
                bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                RelativeLayout oBanner = new RelativeLayout(MJSDK.currentActivity.getApplicationContext());
                // The ad view may still sit in an earlier overlay. Android's addView throws
                // IllegalStateException for a view that already has a parent, so it is detached
                // first.
                ViewGroup parent = (ViewGroup) banner.getAdView().getParent();
                if (parent != null) {
                    parent.removeView(banner.getAdView());
                }

                oBanner.addView(banner.getAdView(), bannerParams);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // addContentView layers the overlay above the existing content rather than
                // replacing it; the ad view is then raised and made focusable and clickable.
                MJSDK.currentActivity.addContentView(oBanner, layoutParams);
                banner.getAdView().bringToFront();
                banner.getAdView().setFocusable(true);
                banner.getAdView().setClickable(true);
            }
        } else {
            LogUtil.logError("init banner failed, no banner");
        }
    }

    /**
     * Reports the failure under event "Z2" with the zone in K1, then tells the host through
     * failedBannerCallback, then records the timing. The JSON step cannot stop the host callback,
     * because its exception is caught.
     */
    private void onBannerLoadFailed(String zoneId, AdError errMsg) {
        LogUtil.logError("load banner failed:" + zoneId + " " + errMsg.describe());
        try {
            JSONObject mapJ = new JSONObject();
            mapJ.put("K1", zoneId);
            MJSDK.YAME("Z2", mapJ.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long nTime = System.currentTimeMillis();
        failedBannerCallback();
        e_2.fiTPE(nTime, "obf");
    }

    /**
     * Mirrors onBannerLoadFailed with event "Z1". It also reports h_2.oBL(0) before the host's
     * showBannerCallback, so the host hears of the banner after h_2 does.
     */
    private void onBannerLoaded(BaseAd ad) {
        LogUtil.logDebug(LogMessageBuilder.start("onBannerLoaded ").append(ad.placementId).toString());

        try {
            JSONObject mapJ = new JSONObject();
            mapJ.put("K1", ad.placementId);
            MJSDK.YAME("Z1", mapJ.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long nTime = System.currentTimeMillis();
        h_2.oBL(0);
        e_2.fiTPE(nTime, "obl");
        showBannerCallback();
    }

    /**
     * Records the start time that onRewardVideoClosed uses for its 35-second rule, and reuses it
     * as the timestamp for e_2. The host gets the show event before the audio start event.
     */
    private void onRewardVideoStarted(String zoneId) {
        LogUtil.logDebug("onRewardedVideoStarted:" + zoneId);
        rewardStartTime = System.currentTimeMillis();
        h_2.oRVStd();
        e_2.fiTPE(rewardStartTime, "oRVStd");
        showAdCallback();
        startAudioCallback();
    }

    /**
     * The result is complete when the listener saw playback finish or, failing that, enough time
     * passed. Example: start 1,000,000 ms and close 1,036,000 ms gives 36,000 ≥ 35,000, so
     * complete. A start time of 0 never qualifies.
     */
    private void onRewardVideoClosed(String zoneId) {
        LogUtil.logDebug("onRewardedVideoClosed:" + zoneId);
        long nTime = System.currentTimeMillis();
        boolean isComplete = this.rewardFinished;
        if (!this.rewardFinished) {
            long stime = this.rewardStartTime;
            // a video watched for at least 35 seconds counts as complete
            if (0L != stime && nTime - stime >= 35000L) {
                isComplete = true;
            }
        }

        // h_2 hears the result before the host does. The reward callback is posted before
        // finishAudioCallback and hideAdCallback, so the host learns of the reward first.
        h_2.oRVCs(isComplete);
        e_2.fiTPE(nTime, "oRVCs");
        if (!isComplete) {
            notFinishRewardCallback(zoneId);
        } else {
            finishRewardCallback(zoneId);
        }

        // Cleared here so a finish flag left by this video cannot mark the next one complete.
        this.rewardFinished = false;
        finishAudioCallback();
        hideAdCallback();
    }

    /**
     * Reports the dismissal to h_2 and e_2, then asks the host to hide its ad state.
     */
    private void onInterstitialDismissed() {
        LogUtil.logDebug("onInterstitialDismissed");
        long nTime = System.currentTimeMillis();
        h_2.oID();
        e_2.fiTPE(nTime, "oID");
        hideAdCallback();
    }

    /**
     * Reports the show to h_2 and e_2, then posts showAdCallback.
     */
    private void onInterstitialShown() {
        LogUtil.logDebug("onInterstitialShown");
        long nTime = System.currentTimeMillis();
        h_2.oIS();
        e_2.fiTPE(nTime, "ois");
        showAdCallback();
    }

    /**
     * Retry target for setTargetingKeywords, run once a second later. If AppLovin is still missing
     * or iiAlin is false, the keywords are dropped. "a,b" becomes the list [a, b].
     */
    private void applyKeywords(String keywords) {
        if (this.getIiAlin()) {
            if (this.applovinSdk != null) {
                this.applovinSdk.getTargetingData().setKeywords(Arrays.asList(keywords.split(",")));
            }

        }
    }

    /**
     * like the other public on* methods, this posts the handling to the main scheduler with no
     * delay, so handlers run on the SDK's serial queue in the order they were posted; this one
     * runs the close handling
     */
    public final void onRewardVideoLoaded(final String zoneId) {
        TaskScheduler.mainScheduler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                a_2.this.onRewardVideoClosed(zoneId);
            }
        }, 0L);
    }

    /**
     * Reposts the failure with its error onto the main scheduler, like the other public on*
     * wrappers, so onBannerLoadFailed never runs on the caller's thread.
     */
    public final void onBannerFailedLoad(@NonNull final String zoneId, @NonNull final AdError error) {
        TaskScheduler.mainScheduler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                a_2.this.onBannerLoadFailed(zoneId, error);
            }
        }, 0L);
    }

    /**
     * Reposts onto the main scheduler; the private onBannerLoaded does the reporting.
     */
    public final void onBannerLoaded2(@NonNull final BaseAd ad) {
        TaskScheduler.mainScheduler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                a_2.this.onBannerLoaded(ad);
            }
        }, 0L);
    }

    /**
     * Reposts the start handling, called from the rewarded listener's onAdClicked.
     */
    public final void onRewardVideoShown(final String zoneId) {
        TaskScheduler.mainScheduler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                a_2.this.onRewardVideoStarted(zoneId);
            }
        }, 0L);
    }

    /**
     * posts the interstitial dismiss handling; called from the interstitial listener's onAdReset
     */
    public final void onInterstitialLoaded() {
        TaskScheduler.mainScheduler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                a_2.this.onInterstitialDismissed();
            }
        }, 0L);
    }

    /**
     * Reposts the show handling, called from the interstitial listener's onAdClicked.
     */
    public final void onInterstitialShownAd() {
        TaskScheduler.mainScheduler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                a_2.this.onInterstitialShown();
            }
        }, 0L);
    }

    /**
     * The first caller sets initDone, which opens isNeedGdprGate for the waiting setup retries.
     * Type 1 needs the own-dialog flag, applies the stored status and shows the dialog with false,
     * which also sets gdprRefused. Without the flag the app exits through FatalErrorExit. Other
     * types go to checkGdprForced, which acts only for type 2.
     */
    private void runGdprFlowA() {
        if (!this.initDone) {
            this.initDone = true;
            if (1 == MJSDK.getGDPRType()) {
                if (MJSDK.getIsUseOGRDg()) {
                    applyGdprStatus();
                    this.showGdprDialogBoolean(Boolean.FALSE);
                } else {
                    FatalErrorExit.exitWithError("must use our own gdpr dlg", 0);
                }
            } else {
                this.checkGdprForced();
            }
        }
    }

    /**
     * Same steps as runGdprFlowA, scheduled 40 seconds out by initMobileAdsNoConsent; because
     * initDone is shared, whichever flow runs first wins and the rest do nothing.
     */
    private void runGdprFlowB() {
        if (!this.initDone) {
            this.initDone = true;
            if (1 == MJSDK.getGDPRType()) {
                if (MJSDK.getIsUseOGRDg()) {
                    applyGdprStatus();
                    this.showGdprDialogBoolean(Boolean.FALSE);
                } else {
                    FatalErrorExit.exitWithError("must use our own gdpr dlg", 0);
                }
            } else {
                this.checkGdprForced();
            }
        }
    }

    /**
     * Same steps again, scheduled 40 seconds out by initAppLovinDelayed and guarded by the same
     * initDone flag.
     */
    private void runGdprFlowC() {
        if (!this.initDone) {
            this.initDone = true;
            if (1 == MJSDK.getGDPRType()) {
                if (MJSDK.getIsUseOGRDg()) {
                    applyGdprStatus();
                    this.showGdprDialogBoolean(Boolean.FALSE);
                } else {
                    FatalErrorExit.exitWithError("must use our own gdpr dlg", 0);
                }
            } else {
                this.checkGdprForced();
            }
        }
    }

    /**
     * These static forwards let outside listener objects that hold an instance set the consent
     * form or run the consent steps. applyGdprStatusFor ignores its argument because
     * applyGdprStatus is static.
     */
    public static void setConsentForm(a_2 ads, ConsentForm form) {
        ads.consentForm = form;
    }

    public static void showGdprDialogFor(a_2 ads, Boolean flag) {
        ads.showGdprDialogBoolean(flag);
    }

    public static void checkGdprFor(a_2 ads) {
        ads.checkGdprForced();
    }

    public static void applyGdprStatusFor(a_2 ads) {
        applyGdprStatus();
    }

    /**
     * Needs both a loaded form and an activity. Otherwise it takes the own-dialog route, which
     * sets gdprRefused through showGdprDialogBoolean(false).
     */
    private void showConsentForm() {
        if (this.consentForm != null && MJSDK.currentActivity != null) {
            this.consentForm.show(MJSDK.currentActivity, new GdprStatusSaver(this));
        } else {
            applyGdprStatus();
            this.showGdprDialogBoolean(Boolean.FALSE);
        }
    }

    /**
     * Does nothing without an activity. Otherwise it loads the form with listeners that receive
     * this instance, the consent information and the showOwnDialog choice.
     */
    public static void loadConsentForm(a_2 ads, ConsentInformation consentInformation, boolean showOwnDialog) {
        Context context = MJSDK.currentActivity;
        if (context != null) {
            UserMessagingPlatform.loadConsentForm(context.getApplicationContext(), new ConsentFormLoadListener(ads, consentInformation, showOwnDialog), new ConsentFormFailureListener(ads));
        }
    }

    /**
     * Reads the stored status and its time in seconds. Example: status 2 saved at 1,000,000,000 s,
     * checked at 1,033,696,000 s, gives 33,696,000 s, exactly the limit, so the form is requested
     * again.
     */
    private void runConsentCheck() {
        int gdprStatusLocal = c_2.getSPI(h_2.getInstance().gUILFN(), "gdprStatus");
        long sTime = c_2.getSPL(h_2.getInstance().gUILFN(), "gdprStatusTime");
        boolean adsFrequently = false;
        if (1 == gdprStatusLocal || 2 == gdprStatusLocal) {
            long nowTime = System.currentTimeMillis() / 1000L;
            // a stored decision older than 390 days is asked again
            if (nowTime - sTime >= 33696000L) {
                adsFrequently = true;
            }
        }

        // Status 0 or an expired 1 or 2 asks UMP again, and adsFrequently tells the listener
        // whether this is a re-ask. A fresh 1 or 2, or a 3 or 4, goes straight to the own dialog.
        if (0 == gdprStatusLocal || adsFrequently) {
            final ConsentRequestParameters consentRequest = (new ConsentRequestParameters.Builder()).setTagForUnderAgeOfConsent(false).build();
            // Leaves without doing anything when no activity exists, so no fallback dialog is
            // shown on this path.
            if (MJSDK.currentActivity == null) {
                return;
            }
            final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(MJSDK.currentActivity.getApplicationContext());
            consentInformation.requestConsentInfoUpdate(MJSDK.currentActivity, consentRequest, new ConsentInfoUpdateAltListener(this, consentInformation, adsFrequently), new ConsentInfoFailureAltListener(this));
        } else if (MJSDK.getIsUseOGRDg()) {
            applyGdprStatus();
            this.showGdprDialogBoolean(Boolean.FALSE);
        } else {
            FatalErrorExit.exitWithError("must use our own gdpr dlg", 0);
        }
    }

    /**
     * Reports whether the last init path allowed AppLovin use; getIiAlin guards every AppLovin
     * call in this class.
     */
    public boolean getIiAlin() {
        return this.iiAlin;
    }

    /**
     * Schedules runGdprFlowC 40 seconds out as a fallback, then posts initAppLovin with
     * markInitDone true. The fallback runs even if the SDK listener opens the gate first, but
     * initDone makes it do nothing then.
     */
    private void initAppLovinDelayed(final boolean consentRequired, final String key) {
        TaskScheduler.mainScheduler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                a_2.this.runGdprFlowC();
            }
        }, 40000L);
        this.postInitAppLovin(key, true, consentRequired);
    }

    /**
     * the two flags reach initAppLovin in the other order
     */
    public final void postInitAppLovin(final String key, final boolean markInitDone, final boolean consentRequired) {
        TaskScheduler.mainScheduler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                a_2.this.initAppLovin(consentRequired, key, markInitDone);
            }
        }, 0L);
    }

    /**
     * init goes ahead when GDPR type is 1 or consentRequired is false; otherwise iiAlin drops to false, which
     * keeps keyword and user id calls away from AppLovin
     */
    private void initAppLovin(boolean consentRequired, String key, boolean markInitDone) {
        final Context context = MJSDK.currentActivity;
        if (context == null) {
            return;
        }

        if (1 == MJSDK.getGDPRType() || !consentRequired) {
            this.iiAlin = true;
            // The key is a comma-separated list of ad unit ids given to the SDK at startup; for
            // example "u1,u2" registers two. An empty key uses the default instance.
            if (!key.isEmpty()) {
                String[] unitIds = key.split(",");
                AppLovinSdkSettings settings = new AppLovinSdkSettings(context.getApplicationContext());
                settings.setInitializationAdUnitIds(Arrays.asList(unitIds));
                this.applovinSdk = AppLovinSdk.getInstance(settings, context.getApplicationContext());
            } else {
                this.applovinSdk = AppLovinSdk.getInstance(context.getApplicationContext());
            }

            // The mediation provider is set before initializeSdk, so the SDK starts with it in
            // place.
            this.applovinSdk.setMediationProvider("max");
            this.applovinSdk.initializeSdk(new SdkInitListener(this, markInitDone));
        } else {
            this.iiAlin = false;
            this.checkGdprForced();
            // markInitDone only controls the InitDoneSetter 2 seconds later; the forced check runs
            // either way
            if (markInitDone) {
                TaskScheduler.getInstance().scheduleDelayed(new InitDoneSetter(this), 2000L);
            }

        }
    }

    /**
     * May return null before initAppLovin has run or when consent kept it from running.
     */
    @Nullable
    public com.applovin.sdk.AppLovinSdk getApplovinSDKInstance() {
        return this.applovinSdk;
    }

    /**
     * Returns before scheduling anything when there is no activity, so no 40-second fallback
     * exists then. Otherwise runGdprFlowA is scheduled first and runs whichever branch below is
     * taken.
     */
    private void initMobileAds(boolean consentRequired) {
        if (MJSDK.currentActivity == null) {
            return;
        }

        TaskScheduler.getInstance().schedule(new Runnable() {
            @Override
            public final void run() {
                a_2.this.runGdprFlowA();
            }
        }, 40000L);

        // same consent rule as initAppLovin: GDPR type 1 or consentRequired false lets MobileAds initialize
        if (1 == MJSDK.getGDPRType() || !consentRequired) {
            this.iiAlin = true;
            MobileAds.initialize(MJSDK.currentActivity.getApplicationContext(), new GdprInitListener(this));
        } else {
            this.iiAlin = false;
            // When consent blocks init, ReadyFlagSetter is scheduled two seconds out and the
            // forced check runs now.
            TaskScheduler.getInstance().scheduleDelayed(new ReadyFlagSetter(this), 2000L);
            this.checkGdprForced();
        }

    }

    /**
     * Acts only for GDPR type 2, posting runConsentCheck; other types make this a no-op.
     */
    public final void checkGdprForced() {
        if (2 == MJSDK.getGDPRType()) {
            TaskScheduler.mainScheduler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    a_2.this.runConsentCheck();
                }
            }, 0L);
        }
    }

    /**
     * true maps to dialog value 1 and false to 0. False also sets gdprRefused for the rest of this
     * instance's life. A null Boolean would throw when unboxed.
     */
    public final void showGdprDialogBoolean(Boolean flag) {
        LogUtil.logDebug("showGDPRDialog " + flag);
        int gsta = flag ? 1 : 0;
        if (!flag) {
            this.gdprRefused = true;
        }

        this.showGdprDialogAt(gsta);
    }

    /**
     * Posts the host dialog with empty http check and clear-version strings; only
     * showGdprDialogNative retries if the JS side has not registered.
     */
    public final void showGdprDialogAt(final int t) {
        TaskScheduler.mainScheduler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                a_2.this.showGdprDialogCallback(t, "", "");
            }
        }, 0L);
    }

    /**
     * This delegate and the next two are retry targets posted two seconds out while the gate is
     * closed; each re-enters its public init method, which checks the gate again.
     */
    private void initBannerArr(String[] zoneArr, int bannerPosition, int adsInterval, int showFlag) {
        this.initBannerNative(zoneArr, bannerPosition, adsInterval, showFlag);
    }

    private void initInterstitialArr(String[] zoneArr) {
        this.iIG(zoneArr);
    }

    private void initRewardVideoArr(String[] zoneArr) {
        this.iRVG(zoneArr);
    }

    /**
     * Behaves in one of three ways. An empty array only logs. An open gate maps the first zone
     * through niBCIRS and shows it on the main thread. A closed gate retries every two seconds
     * while getManT is nonzero; with 0 the call is dropped without a log.
     */
    public final void initBannerNative(final String[] zoneArr, final int bannerPosition, final int adsInterval, final int showFlag) {
        if (zoneArr.length <= 0) {
            LogUtil.logDebug("init banner failed, params error");
        } else if (this.isNeedGdprGate()) {
            this.bannerPosition = bannerPosition;
            // Only the first zone is used. adsInterval reaches showBannerView as its flag
            // argument, so any positive interval passes true to initBanners. showFlag is only
            // carried along on the retry.
            final String natStr = niBCIRS(zoneArr[0]);
            if (StringUtils.isBlank(natStr)) {
                LogUtil.logError("init banner failed. empty native");
            } else {
                TaskScheduler.mainScheduler.runOnMain(new Runnable() {
                    @Override
                    public final void run() {
                        a_2.this.showBannerView(natStr, adsInterval, bannerPosition);
                    }
                }, 0L);
            }
        } else if (getManT() != 0) {
            TaskScheduler.mainScheduler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    a_2.this.initBannerArr(zoneArr, bannerPosition, adsInterval, showFlag);
                }
            }, 2000L);
        }
    }

    /**
     * Posts the work. If KeyValueStore is not ready, a RetryTask is queued a second later with
     * showFlag 0. The outer catch covers only the posting, while the inner one covers the setup
     * itself.
     */
    public void iB(final String[] zoneArr, final int bannerPosition, final int adsInterval) {
        try {
            TaskScheduler.mainScheduler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    try {
                        a_2 live = a_2.this;
                        String[] param1 = zoneArr;
                        int param2 = bannerPosition;
                        int param3 = adsInterval;
                        KeyValueStore ap = KeyValueStore.getInstance();
                        if (ap.ready) {
                            live.initBannerNative(param1, param2, param3, 0);
                        } else {
                            TaskScheduler.mainScheduler.postDelayed(new RetryTask(live, param1, param2, param3, 0), 1000L);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0L);
        } catch (Exception e) {
            LogUtil.logError(LogMessageBuilder.start("").append(e.getMessage()).toString());
        }
    }

    /**
     * Wraps a single unit; the parameter named second becomes bannerPosition and interstitialType
     * becomes adsInterval.
     */
    public void iBJS(String acunit, int second, int interstitialType) {
        this.iB(new String[]{acunit}, second, interstitialType);
    }

    /**
     * Same as iB except that it uses showFlag 1, both for the direct call and for the queued
     * RetryTask.
     */
    public void iBNav(final String[] zoneArr, final int bannerPosition, final int adsInterval) {
        try {
            TaskScheduler.mainScheduler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    try {
                        a_2 live = a_2.this;
                        String[] param1 = zoneArr;
                        int param2 = bannerPosition;
                        int param3 = adsInterval;
                        KeyValueStore ap = KeyValueStore.getInstance();
                        if (ap.ready) {
                            live.initBannerNative(param1, param2, param3, 1);
                        } else {
                            TaskScheduler.mainScheduler.postDelayed(new RetryTask(live, param1, param2, param3, 1), 1000L);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0L);
        } catch (Exception e) {
            LogUtil.logError(LogMessageBuilder.start("").append(e.getMessage()).toString());
        }
    }

    /**
     * Single-unit form of iBNav, with the same argument mapping as iBJS.
     */
    public void iBNavJS(String acunit, int second, int interstitialType) {
        this.iBNav(new String[]{acunit}, second, interstitialType);
    }

    public static a_2 getInstance() {
        return instance;
    }

    /**
     * This and initAmazonVideoDelayed are retry targets; each re-enters the public method, so the
     * activity and gate checks run again.
     */
    private void initAmazonBannerDelayed(String appkey, String bannerId, String interstitialid, Boolean isTest) {
        initAmazonBanner(appkey, bannerId, interstitialid, isTest);
    }

    private void initAmazonVideoDelayed(String appkey, String bannerId, String interstitialid, String rewardId, Boolean isTest) {
        initAmazonVideo(appkey, bannerId, interstitialid, rewardId, isTest);
    }

    /**
     * Without an activity the process exits with status 1. With an open gate the setup runs on the
     * main thread. With a closed gate and a nonzero getManT it retries every two seconds, keeping
     * the test flag.
     */
    public final void initAmazonVideo(final String appkey, final String bannerId, final String interstitialid, final String rewardId, final Boolean isTest) {
        try {
            if (MJSDK.currentActivity == null) {
                LogUtil.logError("please init SDK first(call MJSDK.initSDK)");
                System.exit(1);
            } else {
                if (this.isNeedGdprGate()) {
                    TaskScheduler.mainScheduler.runOnMain(new Runnable() {
                        @Override
                        public final void run() {
                            initAmazonVideoNow(appkey, bannerId, interstitialid, rewardId, isTest);
                        }
                    }, 0L);
                } else {
                    if (getManT() != 0) {
                        TaskScheduler.mainScheduler.runOnMain(new Runnable() {
                            @Override
                            public final void run() {
                                a_2.this.initAmazonVideoDelayed(appkey, bannerId, interstitialid, rewardId, isTest);
                            }
                        }, 2000L);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logError(LogMessageBuilder.start("").append(e.getMessage()).toString());
        }
    }

    /**
     * Clears all three config lists before parsing, so a blank or short result leaves no Amazon
     * loader configured. Each non-blank id adds one loader and starts its queue; blank ids are
     * skipped.
     */
    public static void initAmazonVideoNow(String appkey, String bannerId, String interstitialid, String rewardId, Boolean isTest) {
        String param = nBfIAn(String.format("%s,%s,%s,%s", appkey, bannerId, interstitialid, rewardId));
        AdManager manager = AdManager.instance;
        Activity currentAct = MJSDK.currentActivity;
        final boolean isTestAd = isTest;
        try {
            manager.bannerConfigs.clear();
            manager.interstitialConfigs.clear();
            manager.rewardConfigs.clear();
            if (StringUtils.isBlank(param)) {
                LogUtil.logError("initAmazonVideo faild, null or empty param");
            } else {
                AdInfoBuilder json = JsonParser.parse(param);
                LogUtil.logInfo("init am " + json.getString("id"));
                // String.split drops trailing empty parts. "k,b,i,r" gives four parts. "k,b,i,"
                // gives three, with a reward id of "". "k,b,i" and "k,b,," are rejected.
                String[] banInterRewardIds = json.getString("id").split(",");
                String rewardIdx = null;
                if (4 > banInterRewardIds.length) {
                    // "key,banner,interstitial," splits into three parts and means an empty reward id
                    if (3 != banInterRewardIds.length || !json.getString("id").endsWith(",")) {
                        LogUtil.logError("initAmazonVideo faild, param not enough");
                        return;
                    }
                    rewardIdx = "";
                }
                String appkeyx = banInterRewardIds[0];
                String bannerIdx = banInterRewardIds[1];
                String interstitialIdx = banInterRewardIds[2];
                // Parts past the fourth are ignored; a blank app key stops everything after the
                // lists were cleared.
                if (banInterRewardIds.length >= 4) {
                    rewardIdx = banInterRewardIds[3];
                }
                if (StringUtils.isBlank(appkeyx)) {
                    LogUtil.logError("initAmazonVideo faild, empty appkey");
                } else {
                    if (!StringUtils.isBlank(bannerIdx)) {
                        BannerAdLoader bLoader = new BannerAdLoader(appkeyx, bannerIdx, currentAct, json.getValue("mdt"), isTestAd);
                        manager.bannerConfigs.add(bLoader);
                        manager.startNativeLoader();
                    }

                    if (!StringUtils.isBlank(interstitialIdx)) {
                        VideoAdLoader iLoader = new VideoAdLoader(appkeyx, interstitialIdx, currentAct, json.getValue("mdt"), isTestAd);
                        manager.interstitialConfigs.add(iLoader);
                        manager.startInterstitialLoader();
                    }

                    if (!StringUtils.isBlank(rewardIdx)) {
                        VideoAdLoader rLoader = new VideoAdLoader(appkeyx, rewardIdx, currentAct, json.getValue("mdt"), isTestAd);
                        manager.rewardConfigs.add(rLoader);
                        manager.startRewardLoader();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("initAmazonVideo exception " + e.getMessage());
        }

    }

    /**
     * Production entry point; the TM variant below is the same call with the test flag set.
     */
    public void iAznVo(String appkey, String bannerId, String interstitialid, String rewardId) {
        this.initAmazonVideo(appkey, bannerId, interstitialid, rewardId, Boolean.FALSE);
    }

    public void iAznVoTM(String appkey, String bannerId, String interstitialid, String rewardId) {
        this.initAmazonVideo(appkey, bannerId, interstitialid, rewardId, Boolean.TRUE);
    }

    /**
     * Same activity exit, gate and retry rules as initAmazonVideo, but for banner and interstitial
     * only.
     */
    public final void initAmazonBanner(final String appkey, final String bannerId, final String interstitialid, final Boolean isTest) {
        try {
            if (MJSDK.currentActivity == null) {
                LogUtil.logError("please init SDK first(call MJSDK.initSDK)");
                System.exit(1);
            } else {
                if (this.isNeedGdprGate()) {
                    TaskScheduler.mainScheduler.runOnMain(new Runnable() {
                        @Override
                        public final void run() {
                            initAmazonBannerNow(appkey, bannerId, interstitialid, isTest);
                        }
                    }, 0L);
                } else {
                    if (getManT() != 0) {
                        TaskScheduler.mainScheduler.runOnMain(new Runnable() {
                            @Override
                            public final void run() {
                                a_2.this.initAmazonBannerDelayed(appkey, bannerId, interstitialid, isTest);
                            }
                        }, 2000L);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logError(LogMessageBuilder.start("").append(e.getMessage()).toString());
        }
    }

    /**
     * Clears only the banner and interstitial lists, so a rewarded config from initAmazonVideo
     * survives. The interstitialid argument is replaced by the parsed value.
     */
    public static void initAmazonBannerNow(String appkey, String bannerId, String interstitialid, Boolean isTest) {
        String param = nBfIAn(String.format("%s,%s,%s", appkey, bannerId, interstitialid));
        AdManager manager = AdManager.instance;
        Activity currentAct = MJSDK.currentActivity;
        boolean isTestAd = isTest;
        try {
            manager.bannerConfigs.clear();
            manager.interstitialConfigs.clear();
            if (StringUtils.isBlank(param)) {
                LogUtil.logError("initAmazon faild, null or empty param");
            } else {
                AdInfoBuilder json = JsonParser.parse(param);
                LogUtil.logInfo("init am " + json.getString("id"));
                String[] banInterIds = json.getString("id").split(",");
                // "k,b" configures only a banner. "k,,i" skips the banner and adds an
                // interstitial. "k" is rejected as not enough. Extra parts after the third are
                // ignored.
                if (2 <= banInterIds.length) {
                    String appkeyx = banInterIds[0];
                    String bannerIdx = banInterIds[1];
                    interstitialid = "";
                    if (3 <= banInterIds.length) {
                        interstitialid = banInterIds[2];
                    }

                    if (StringUtils.isBlank(appkeyx)) {
                        LogUtil.logError("initAmazon faild, empty appkey");
                    } else {
                        if (!StringUtils.isBlank(bannerIdx)) {
                            BannerAdLoader bLoader = new BannerAdLoader(appkeyx, bannerIdx, currentAct, json.getValue("mdt"), isTestAd);
                            manager.bannerConfigs.add(bLoader);
                            manager.startNativeLoader();
                        }

                        if (!StringUtils.isBlank(interstitialid)) {
                            // This path builds an InterstitialAdLoader, while initAmazonVideoNow
                            // uses a VideoAdLoader for the same list.
                            InterstitialAdLoader iLoader = new InterstitialAdLoader(appkeyx, interstitialid, currentAct, json.getValue("mdt"), isTestAd);
                            manager.interstitialConfigs.add(iLoader);
                            manager.startInterstitialLoader();
                        }
                    }
                } else {
                    LogUtil.logError("initAmazon faild, param not enough");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("initAmazon exception " + e.getMessage());
        }
    }

    /**
     * Production entry point; iAznTM passes the test flag instead.
     */
    public void iAzn(String appkey, String bannerId, String interstitialid) {
        this.initAmazonBanner(appkey, bannerId, interstitialid, Boolean.FALSE);
    }

    public void iAznTM(String appkey, String bannerId, String interstitialid) {
        this.initAmazonBanner(appkey, bannerId, interstitialid, Boolean.TRUE);
    }

    /**
     * With an open gate, waits for KeyValueStore by re-calling itself every second, then sets up
     * the first zone on the main scheduler. With a closed gate it retries every two seconds while
     * getManT is nonzero.
     */
    public void iIG(final String[] zoneArr) {
        if (zoneArr.length <= 0) {
            LogUtil.logDebug("init interstitial failed, params error");
        } else if (this.isNeedGdprGate()) {
            if (KeyValueStore.getInstance().ready) {
                TaskScheduler.mainScheduler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // The native mapping replaces the host's unit with the zone id
                            // AdManager receives; a missing activity ends the setup without a log.
                            final String zoneId = a_2.niIG(zoneArr[0]);
                            if (MJSDK.currentActivity == null) {
                                return;
                            }

                            AdManager manager = AdManager.instance;
                            // bound by what BaseAd fires: onAdReady is loaded, onAdClicked shown,
                            // onAdLoaded clicked, onAdPlaying show complete, onAdReset closed and
                            // onAdClosed expired
                            manager.initInterstitials(zoneId, MJSDK.currentActivity, new AdListener() {
                                @Override
                                public void onAdClicked(@NonNull BaseAd ad) {
                                    a_2.this.onInterstitialShownAd();
                                }

                                @Override
                                public void onAdLoadError(@NonNull String placementId, @NonNull AdError error) {
                                    LogUtil.logError("load interstitial failed:" + placementId + " " + error.describe());

                                    try {
                                        JSONObject e1 = new JSONObject();
                                        e1.put("K1", placementId);
                                        MJSDK.YAME("X2", e1.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The literal "interstitial" is passed as the zoneId argument,
                                    // so the host receives the ad type, not the placement.
                                    a_2.fetchFailedAdCallback("interstitial");
                                }

                                @Override
                                public void onAdShowError(@NonNull BaseAd ad, @NonNull AdError error) {
                                    LogUtil.logDebug(LogMessageBuilder.start("onAdShowFailed ").append(ad.placementId).append(" ").append(error.describe()).toString());
                                }

                                @Override
                                public void onAdReady(@NonNull BaseAd ad) {
                                    LogUtil.logDebug(LogMessageBuilder.start("onInterstitialLoaded ").append(ad.placementId).toString());

                                    try {
                                        JSONObject e = new JSONObject();
                                        e.put("K1", ad.placementId);
                                        MJSDK.YAME("X1", e.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    a_2.fetchSuccessCallback("interstitial");
                                }

                                @Override
                                public void onAdClosed(@NonNull BaseAd ad) {
                                    LogUtil.logDebug(LogMessageBuilder.start("onAdExpired ").append(ad.placementId).toString());
                                }

                                @Override
                                public void onAdPlaying(@NonNull BaseAd ad) {
                                    LogUtil.logDebug(LogMessageBuilder.start("onAdShowComplete ").append(ad.placementId).toString());
                                }

                                @Override
                                public void onAdReset(@NonNull BaseAd ad) {
                                    // onAdReset leads to onInterstitialLoaded, which posts the
                                    // dismiss handling.
                                    a_2.this.onInterstitialLoaded();
                                }

                                // Reports the click to h_2 with a timestamp and then tells the
                                // host. It is reached from onAdLoaded through a post to the main
                                // scheduler.
                                private void notifyClicked() {
                                    long cTime = System.currentTimeMillis();
                                    h_2.oIC();
                                    e_2.fiTPE(cTime, "oIC");
                                    LogUtil.logDebug("onInterstitialClicked");
                                    a_2.clickAdCallback();
                                }

                                @Override
                                public void onAdLoaded(@NonNull BaseAd ad) {
                                    TaskScheduler.mainScheduler.postDelayed(new Runnable() {
                                        @Override
                                        public final void run() {
                                            notifyClicked();
                                        }
                                    }, 0L);
                                }
                            });
                            // Copies showInterval into the loader as its timeout. For example,
                            // setSII(30) before iIG gives 30000 ms. A later setSII does not reach
                            // the loader, but sMaISIS does.
                            if (4 != getManT()) {
                                int interval = a_2.this.showInterval;
                                AdQueueBase interstitialLoader = manager.interstitialLoader;
                                if (interstitialLoader != null) {
                                    interstitialLoader.timeoutMillis = interval;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, 0L);
            } else {
                TaskScheduler.mainScheduler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        a_2.this.iIG(zoneArr);
                    }
                }, 1000L);
            }

        } else {
            if (getManT() != 0) {
                TaskScheduler.mainScheduler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        a_2.this.initInterstitialArr(zoneArr);
                    }
                }, 2000L);
            }
        }
    }

    /**
     * Polls every second until KeyValueStore is ready. "#" becomes ",", but the result stays one
     * element, so "a#b" reaches niIG as the single string "a,b".
     */
    public void iIGFJS(final String acunit) {
        if (KeyValueStore.getInstance().ready) {
            TaskScheduler.mainScheduler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    try {
                        String[] single = new String[]{acunit.replace("#", ",")};
                        iIG(single);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, 0L);
        } else {
            TaskScheduler.mainScheduler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    iIGFJS(acunit);
                }
            }, 1000L);
        }
    }

    /**
     * Splits both lists and passes the number of weights as the third argument. For example, "a,b"
     * with "3,7" gives two arrays and a count of 2.
     */
    public void iIWPFJS(final String acunit, String weight) {
        String[] acunitArr = acunit.split(",");
        String[] weightVal = weight.split(",");
        iIWP(acunitArr, weightVal, weightVal.length);
    }

    /**
     * Same gating and retry pattern as iIG, using niRVG and the rewarded loader.
     */
    public void iRVG(final String[] zoneArr) {
        if (zoneArr.length <= 0) {
            LogUtil.logDebug("init rewardvideo failed, params error");
        } else if (this.isNeedGdprGate()) {
            if (KeyValueStore.getInstance().ready) {
                TaskScheduler.mainScheduler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final String zoneId = a_2.niRVG(zoneArr[0]);
                            if (MJSDK.currentActivity == null) {
                                return;
                            }

                            AdManager manager = AdManager.instance;
                            // bound by what BaseAd fires: onAdReady is loaded, onAdClicked shown,
                            // onAdLoaded clicked, onAdPlaying show complete, onAdReset closed and
                            // onAdClosed expired
                            manager.initRewardVideos(zoneId, MJSDK.currentActivity, new AdListener() {
                                @Override
                                public void onAdClicked(@NonNull BaseAd ad) {
                                    // onAdClicked leads to the start handling, which records
                                    // rewardStartTime.
                                    a_2.this.onRewardVideoShown(ad.placementId);
                                }

                                @Override
                                public void onAdLoadError(@NonNull String placementId, @NonNull AdError error) {
                                    LogUtil.logError("load rewardvideo failed:" + placementId + ":" + error.describe());

                                    try {
                                        JSONObject e1 = new JSONObject();
                                        e1.put("K1", placementId);
                                        MJSDK.YAME("Y2", e1.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    a_2.fetchFailedAdCallback("rewardvideo");
                                }

                                @Override
                                public void onAdShowError(@NonNull BaseAd ad, @NonNull AdError error) {
                                    // A failed show is settled like an unfinished video:
                                    // not-finished, audio end, then hide, in that posted order,
                                    // with no h_2 report.
                                    LogUtil.logError("show rewardvideo failed:" + ad.placementId + ":" + error.describe());
                                    a_2.notFinishRewardCallback(ad.placementId);
                                    a_2.finishAudioCallback();
                                    a_2.hideAdCallback();
                                }

                                @Override
                                public void onAdReady(@NonNull BaseAd ad) {
                                    String placementId = ad.placementId;
                                    LogUtil.logDebug("onRewardedVideoLoadSuccess:" + placementId);

                                    try {
                                        JSONObject e1 = new JSONObject();
                                        e1.put("K1", placementId);
                                        MJSDK.YAME("Y1", e1.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    a_2.fetchSuccessCallback("rewardvideo");
                                }

                                @Override
                                public void onAdClosed(@NonNull BaseAd ad) {
                                    LogUtil.logDebug(LogMessageBuilder.start("onAdExpired:").append(ad.placementId).toString());
                                }

                                // Reports the click to h_2 with a timestamp only; no host callback
                                // is sent for reward clicks.
                                private void handleClick(BaseAd ad) {
                                    LogUtil.logDebug(LogMessageBuilder.start("onRewardedVideoClicked:").append(ad.placementId).toString());
                                    long cTime = System.currentTimeMillis();
                                    h_2.oRVCk();
                                    e_2.fiTPE(cTime, "oRVCk");
                                }

                                @Override
                                public void onAdLoaded(@NonNull BaseAd ad) {
                                    TaskScheduler.mainScheduler.postDelayed(new Runnable() {
                                        @Override
                                        public final void run() {
                                            handleClick(ad);
                                        }
                                    }, 0L);
                                }

                                @Override
                                public void onAdPlaying(@NonNull BaseAd ad) {
                                    LogUtil.logDebug(LogMessageBuilder.start("onRewardedVideoCompleted:").append(ad.placementId).toString());
                                    // A completed playback makes the close count as rewarded
                                    // whatever the elapsed time.
                                    a_2.this.rewardFinished = true;
                                }

                                @Override
                                public void onAdReset(@NonNull BaseAd ad) {
                                    // onAdReset leads to onRewardVideoLoaded, which posts the
                                    // close and reward decision.
                                    a_2.this.onRewardVideoLoaded(ad.placementId);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, 0L);
            } else {
                TaskScheduler.mainScheduler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        a_2.this.iRVG(zoneArr);
                    }
                }, 1000L);
            }

        } else {
            if (a_2.getManT() != 0) {
                TaskScheduler.mainScheduler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        a_2.this.initRewardVideoArr(zoneArr);
                    }
                }, 2000L);
            }
        }
    }

    /**
     * Same polling and "#" handling as iIGFJS, ending in iRVG.
     */
    public void iRVGFJS(final String acunit) {
        if (KeyValueStore.getInstance().ready) {
            TaskScheduler.mainScheduler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    try {
                        String[] single = new String[]{acunit.replace("#", ",")};
                        iRVG(single);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, 0L);
        } else {
            TaskScheduler.mainScheduler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    iRVGFJS(acunit);
                }
            }, 1000L);
        }
    }

    /**
     * Splits both lists and forwards the weight count, like iIWPFJS.
     */
    public void iRVWPFJS(final String acunit, String weight) {
        String[] acunitArr = acunit.split(",");
        String[] weightVal = weight.split(",");
        iRVWP(acunitArr, weightVal, weightVal.length);
    }

    public void iISG(String[] zoneId) {
    }

    public String shISG() {
        int showInt = this.showInterval / 1000;
        return "";
    }

    public String shISGI(int interval) {
        return "";
    }

    public Boolean iCSISG() {
        int showInt = this.showInterval / 1000;
        return Boolean.FALSE;
    }

    public Boolean iCSISGI(int interval) {
        return Boolean.FALSE;
    }

    public void iIWA(String[] zoneId) {
    }

    public void iIWAFJS(String zoneId) {
    }

    public String shIWA() {
        int showInt = this.showInterval / 1000;
        return "";
    }

    public String shIWAI(int interval) {
        return "";
    }

    public boolean iCSIWA() {
        int showInt = this.showInterval / 1000;
        return false;
    }

    public boolean iCSIWAI(int interval) {
        return false;
    }

    public void iIWP(String[] zoneArr, String[] weightArr, int rate) {
    }

    /**
     * Static form: splits both comma lists and forwards them through the shared instance with the
     * weight count.
     */
    public static void iIWP(String uidArr, String wgtArr) {
        String[] uidz = uidArr.split(",");
        String[] wgtz = wgtArr.split(",");
        getInstance().iIWP(uidz, wgtz, wgtz.length);
    }

    /**
     * marks fullScreenAdShown before showing and uses the loader's own interval; returns "" when no interstitial
     * loader exists yet
     */
    public String shIG(String zoneId) {
        fullScreenAdShown = true;
        InterstitialQueue loader = AdManager.instance.interstitialLoader;
        return loader != null ? loader.show(loader.timeoutMillis, zoneId) : "";
    }

    /**
     * willShowAfter is in seconds; 15 becomes 15000 ms for the loader. fullScreenAdShown is set
     * even when no loader exists and "" is returned.
     */
    public String shIGI(String zoneId, int willShowAfter) {
        fullScreenAdShown = true;
        InterstitialQueue loader = AdManager.instance.interstitialLoader;
        return loader != null ? loader.show(willShowAfter * 1000, zoneId) : "";
    }

    public Boolean iCSRVSG() {
        return Boolean.FALSE;
    }

    public void iRVSG(String[] zoneId) {
    }

    public void shRVSG() {
    }

    public boolean iCSRVWA() {
        return false;
    }

    public void iRVWA(String[] zoneId) {
    }

    public void iRVWAFJS(String zoneId) {
    }

    public void shRVWA() {
    }

    public void iRVWP(String[] zoneArr, String[] weightArr, int num) {
    }

    /**
     * Static form that splits both comma lists and forwards them with the weight count.
     */
    public static void iRVWP(String uidArr, String wgtArr) {
        String[] uidz = uidArr.split(",");
        String[] wgtz = wgtArr.split(",");
        getInstance().iRVWP(uidz, wgtz, wgtz.length);
    }

    public static boolean rICSRVWP(String w) {
        return false;
    }

    public static void rSRVWP(String w) {
    }

    public static boolean rICSIWPI(String w, int interval) {
        return false;
    }

    public static void rShIWPI(String w, int interval) {
    }

    public static String gMpMAP() {
        return "";
    }

    /**
     * Zeroing the start time keeps a start from an earlier video from meeting the 35-second rule.
     * Without a loader nothing is shown, yet fullScreenAdShown is still set.
     */
    public void shRVG(String zoneId) {
        this.rewardStartTime = 0L;
        this.fullScreenAdShown = true;
        InterstitialQueue loader = AdManager.instance.rewardLoader;
        if (loader != null) {
            loader.show(loader.timeoutMillis, zoneId);
        }
    }

    /**
     * Maps adsAvailable to 1 or 0 for hosts that expect an int.
     */
    public int iNACS() {
        return this.adsAvailable ? 1 : 0;
    }

    /**
     * storeOpened makes this and the other two init entry points one-shot per start; with consentRequired
     * false the OpenWrap store URL is built from the package name, and any failure there is
     * swallowed so the SDK init still runs
     */
    public final void initStoreOpenMobileAds(final boolean consentRequired) {
        if (!this.storeOpened) {
            this.storeOpened = true;
            if (!consentRequired) {
                try {
                    POBApplicationInfo openWrapRequest = new POBApplicationInfo();

                    try {
                        // The store URL is built from c_2.gPN(). A malformed URL only skips
                        // setStoreURL, and the application info is still handed to OpenWrap.
                        URL url = new URL("https://play.google.com/store/apps/details?id=" + c_2.gPN());
                        openWrapRequest.setStoreURL(url);
                    } catch (MalformedURLException e) {
                    }

                    OpenWrapSDK.setApplicationInfo(openWrapRequest);
                } catch (Exception e) {
                }

            }
            // posted so initMobileAds runs after this call returns; its GDPR type check and
            // 40-second fallback happen there.
            TaskScheduler.getInstance().postNow(new Runnable() {
                @Override
                public final void run() {
                    initMobileAds(consentRequired);
                }
            });
        }
    }

    /**
     * same one-shot guard as initStoreOpenMobileAds, then the AppLovin path
     */
    public final void initStoreOpenStr(final String key, final boolean consentRequired) {
        if (!this.storeOpened) {
            this.storeOpened = true;
            if (!consentRequired) {
                try {
                    POBApplicationInfo openWrapRequest = new POBApplicationInfo();

                    try {
                        URL url = new URL("https://play.google.com/store/apps/details?id=" + c_2.gPN());
                        openWrapRequest.setStoreURL(url);
                    } catch (MalformedURLException e) {
                    }

                    OpenWrapSDK.setApplicationInfo(openWrapRequest);
                } catch (Exception e) {
                }

            }
            TaskScheduler.getInstance().postNow(new Runnable() {
                @Override
                public final void run() {
                    initAppLovinDelayed(consentRequired, key);
                }
            });
        }
    }

    /**
     * Same one-shot guard and OpenWrap setup, then the MobileAds path that checks only
     * consentRequired.
     */
    public final void initStoreOpen(final boolean consentRequired) {
        if (!this.storeOpened) {
            this.storeOpened = true;
            if (!consentRequired) {
                try {
                    POBApplicationInfo openWrapRequest = new POBApplicationInfo();

                    try {
                        URL url = new URL("https://play.google.com/store/apps/details?id=" + c_2.gPN());
                        openWrapRequest.setStoreURL(url);
                    } catch (MalformedURLException e) {
                    }

                    OpenWrapSDK.setApplicationInfo(openWrapRequest);
                } catch (Exception e) {
                }

            }
            TaskScheduler.getInstance().postNow(new Runnable() {
                @Override
                public final void run() {
                    initMobileAdsNoConsent(consentRequired);
                }
            });
        }
    }

    /**
     * unlike initMobileAds this path does not check the GDPR type, only consentRequired; the fallback
     * runGdprFlowB is still scheduled 40 seconds out
     */
    private void initMobileAdsNoConsent(boolean consentRequired) {
        if (MJSDK.currentActivity == null) return;
        TaskScheduler.getInstance().schedule(new Runnable() {
            @Override
            public final void run() {
                runGdprFlowB();
            }
        }, 40000L);

        if (!consentRequired) {
            // Adapter initialization is disabled before MobileAds.initialize so that it takes
            // effect for that initialization.
            DebugConfig.initialize(MJSDK.currentActivity.getApplicationContext(), new ConsentCallbackImpl(this));
            MobileAds.disableMediationAdapterInitialization(MJSDK.currentActivity.getApplicationContext());
            MobileAds.initialize(MJSDK.currentActivity.getApplicationContext());
        } else {
            TaskScheduler.getInstance().scheduleDelayed(new ReadyFlagSetterAlt(this), 2000L);
        }

    }

    /**
     * True for any positive bannerPosition, consistent with showBannerView, which treats only 0 as
     * top.
     */
    public boolean isBrBtm() {
        return bannerPosition > 0;
    }

    /**
     * bannerVisible is set first so that onResumeBanners later knows to show the banner again.
     */
    public void shB() {
        AdManager adManager = AdManager.instance;
        adManager.bannerVisible = Boolean.TRUE;
        adManager.showBanner();
    }

    /**
     * Unlike hdB, this destroys the loader and clears the banner list, native loader and configs,
     * so showing again needs a fresh banner init.
     */
    public void rvB() {
        AdManager adManager = AdManager.instance;
        adManager.bannerVisible = Boolean.FALSE;
        if (adManager.bannerLoader != null) {
            LogUtil.logDebug("remove banner");
            adManager.bannerLoader.destroy();
            adManager.bannerLoader = null;
            adManager.bannerList.clear();
        }
        adManager.nativeLoader = null;
        adManager.bannerConfigs.clear();
    }

    /**
     * Hides without destroying; bannerVisible false keeps onResumeBanners from showing it again.
     */
    public void hdB() {
        AdManager adManager = AdManager.instance;
        adManager.bannerVisible = Boolean.FALSE;
        adManager.hideBanner();
    }

    /**
     * The cast binds before the multiplication, so seconds become int first; 30 becomes 30000 ms.
     * Values above 2,147,483 seconds overflow the int.
     */
    public void setSII(long llInterval) {
        showInterval = (int) llInterval * 1000;
    }

    /**
     * runs only for GDPR type 2 and only when a form is available; the form callback stores the
     * user's choice (consentFormStatus) with the current time in seconds, unless the form reports
     * an error, and then applies the stored status
     */
    public void showCFSecond() {
        if (MJSDK.currentActivity == null) {
            return;
        }

        // Unlike runConsentCheck, this ignores the stored status and its age, so it can reopen the
        // form at any time.
        if (2 == MJSDK.getGDPRType()) {
            ConsentRequestParameters consentRequest = (new ConsentRequestParameters.Builder()).setTagForUnderAgeOfConsent(false).build();
            Context context = MJSDK.currentActivity;
            final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(context.getApplicationContext());
            consentInformation.requestConsentInfoUpdate(MJSDK.currentActivity, consentRequest, new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                @Override
                public final void onConsentInfoUpdateSuccess() {
                    if (consentInformation.isConsentFormAvailable()) {
                        UserMessagingPlatform.loadConsentForm(MJSDK.currentActivity.getApplicationContext(), new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                            @Override
                            public final void onConsentFormLoadSuccess(ConsentForm form) {
                                form.show(MJSDK.currentActivity, new ConsentForm.OnConsentFormDismissedListener() {
                                    @Override
                                    public final void onConsentFormDismissed(@Nullable FormError formError) {
                                        if (formError == null) {
                                            c_2.setSPI(h_2.getInstance().gUILFN(), "gdprStatus", consentFormStatus());
                                            c_2.setSPL(h_2.getInstance().gUILFN(), "gdprStatusTime", System.currentTimeMillis() / 1000L);
                                        }
                                        applyGdprStatus();
                                    }
                                });
                            }
                        }, new com.facebook.sdk.network.ConsentFormFailureListener());
                    }

                }
            }, new ConsentFormNoopListener());
        }
    }

    /**
     * Posts showConsentForm to the main thread; that method falls back to the own dialog when no
     * form is loaded.
     */
    public void showCF() {
        TaskScheduler.mainScheduler.runOnMain(new Runnable() {
            @Override
            public final void run() {
                showConsentForm();
            }
        }, 0L);
    }

    /**
     * Passes the host's Boolean on; false also sets gdprRefused.
     */
    public void swOGRDg(Boolean flag) {
        this.showGdprDialogBoolean(flag);
    }

    public boolean getSwFSe() {
        return this.fullScreenAdShown;
    }

    public void setSwFSe(boolean b) {
        this.fullScreenAdShown = b;
    }

    /**
     * Uses the loader's own timeout; with no rewarded loader the answer is false.
     */
    public boolean iCSRVG() {
        InterstitialQueue loader = AdManager.instance.rewardLoader;
        return loader != null ? loader.isReady(loader.timeoutMillis) : false;
    }

    /**
     * paused is set before anything else, so an onResumeBanners still pending from a resume under
     * two seconds ago sees it and keeps the banner hidden. IronSource errors are ignored.
     */
    public void onAdsPause() {
        this.paused = true;
        if (MJSDK.getIsAmaP() == 0) {
            try {
                IronSource.onPause(MJSDK.currentActivity);
            } catch (Exception e) {
            }
        }

        TaskScheduler.getInstance().postNow(new Runnable() {
            @Override
            public final void run() {
                pauseBanner();
            }
        });
    }

    /**
     * The banner comes back two seconds later and only if no pause came in between.
     */
    public void onAdsResume() {
        paused = false;
        if (MJSDK.getIsAmaP() == 0) {
            try {
                IronSource.onResume(MJSDK.currentActivity);
            } catch (Exception e) {
            }
        }

        TaskScheduler.getInstance().scheduleDelayed(new Runnable() {
            @Override
            public final void run() {
                onResumeBanners();
            }
        }, 2000L);
    }

    /**
     * the interstitial and rewarded ads reload through their own queues, so only the banner is
     * shown again, when bannerVisible is true and a loader exists; the null check guards the
     * unboxing
     */
    private void onResumeBanners() {
        if (!paused) {
            AdManager mm = AdManager.instance;
            if (mm.bannerVisible != null && mm.bannerVisible && mm.bannerLoader != null) {
                LogUtil.logDebug("onResume show banner");
                mm.bannerLoader.show();
            }

        }
    }

    /**
     * Hides the current loader but keeps it, so onResumeBanners can show it again.
     */
    public static void pauseBanner() {
        AdManager mm = AdManager.instance;
        if (mm.bannerLoader != null) {
            LogUtil.logDebug("onPause hide banner");
            mm.bannerLoader.hide();
        }
    }

    /**
     * Applies the keywords now when AppLovin is usable. Otherwise it tries once more a second
     * later through applyKeywords and then gives up. Without an activity nothing happens.
     */
    public final void setTargetingKeywords(final String keywords) {
        if (MJSDK.currentActivity == null) {
            return;
        }

        if (this.getIiAlin()) {
            if (this.applovinSdk != null) {
                this.applovinSdk.getTargetingData().setKeywords(Arrays.asList(keywords.split(",")));
                return;
            }
        }

        TaskScheduler.getInstance().schedule(new Runnable() {
            @Override
            public final void run() {
                applyKeywords(keywords);
            }
        }, 1000L);
    }

    /**
     * Reopens the one-shot init guard; initDone, gdprRefused and the AppLovin instance stay as
     * they are.
     */
    public void onAdsDestroy() {
        this.storeOpened = false;
    }

    /**
     * Always false: this class never consumes the back press.
     */
    public boolean onAdsBackPressed() {
        return false;
    }

    /**
     * Each host callback follows the same dispatch. It posts to the main scheduler and branches on
     * MJSDK.callType: 2 for Cocos natives, 3 for the Unity object, 4 for JS through a registered
     * key. It logs a missing target or key, then reports the timing to e_2.tgFiTCBPE.
     */
    public static void hideAdCallback() {
        TaskScheduler.mainScheduler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                long sTime = System.currentTimeMillis();
                int type = MJSDK.callType;
                if (2 == type) {
                    CallBackInterfaceForCocos.nativeHideAd();
                } else if (3 == type) {
                    if (MJSDK.callbackUnity != null) {
                        MJSDK.callbackUnity.onHideAdListener();
                    } else {
                        LogUtil.logError("MJSDK.callbackUnity == null");
                    }
                } else if (4 == type) {
                    if (MJSDK.callbackJS != null && MJSDK.mapCallbackJS != null) {
                        String regKey = MJSDK.mapCallbackJS.get("onHideAd");
                        if (regKey != null) {
                            MJSDK.callbackJS.onHideAd(regKey);
                        } else {
                            LogUtil.logWarn("AdvertiseClass js not regist onHideAd");
                        }
                    } else {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                } else {
                    LogUtil.logError("NO CALL TYPE");
                }

                e_2.tgFiTCBPE(sTime, "hideAdCallback");
            }
        }, 0L);
    }

    /**
     * Same dispatch as hideAdCallback with the show variants and the JS key onShowAd.
     */
    public static void showAdCallback() {
        TaskScheduler.mainScheduler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                long sTime = System.currentTimeMillis();
                int type = MJSDK.callType;
                if (2 == type) {
                    CallBackInterfaceForCocos.nativeShowAd();
                } else if (3 == type) {
                    if (MJSDK.callbackUnity != null) {
                        MJSDK.callbackUnity.onShowAdListener();
                    } else {
                        LogUtil.logError("MJSDK.callbackUnity == null");
                    }
                } else if (4 == type) {
                    if (MJSDK.callbackJS != null && MJSDK.mapCallbackJS != null) {
                        String regKey = MJSDK.mapCallbackJS.get("onShowAd");
                        if (regKey != null) {
                            MJSDK.callbackJS.onShowAd(regKey);
                        } else {
                            LogUtil.logWarn("AdvertiseClass js not regist onShowAd");
                        }
                    } else {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                } else {
                    LogUtil.logError("NO CALL TYPE");
                }

                e_2.tgFiTCBPE(sTime, "showAdCallback");
            }
        }, 0L);
    }

    /**
     * Same dispatch with the click variants; reached from the interstitial listener's
     * notifyClicked.
     */
    public static void clickAdCallback() {
        TaskScheduler.mainScheduler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                long sTime = System.currentTimeMillis();
                int type = MJSDK.callType;
                if (2 == type) {
                    CallBackInterfaceForCocos.nativeClickAd();
                } else if (3 == type) {
                    if (MJSDK.callbackUnity != null) {
                        MJSDK.callbackUnity.onClickAdListener();
                    } else {
                        LogUtil.logError("MJSDK.callbackUnity == null");
                    }
                } else if (4 == type) {
                    if (MJSDK.callbackJS != null && MJSDK.mapCallbackJS != null) {
                        String regKey = MJSDK.mapCallbackJS.get("onClickAd");
                        if (regKey != null) {
                            MJSDK.callbackJS.onClickAd(regKey);
                        } else {
                            LogUtil.logWarn("AdvertiseClass js not regist onClickAd");
                        }
                    } else {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                } else {
                    LogUtil.logError("NO CALL TYPE");
                }

                e_2.tgFiTCBPE(sTime, "clickAdCallback");
            }
        }, 0L);
    }

    /**
     * Same dispatch with the banner click variants and the JS key onClickBanner.
     */
    public static void clickBannerCallback() {
        TaskScheduler.mainScheduler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                long sTime = System.currentTimeMillis();
                int type = MJSDK.callType;
                if (2 == type) {
                    CallBackInterfaceForCocos.nativeClickBanner();
                } else if (3 == type) {
                    if (MJSDK.callbackUnity != null) {
                        MJSDK.callbackUnity.onBannerClickListener();
                    } else {
                        LogUtil.logError("MJSDK.callbackUnity == null");
                    }
                } else if (4 == type) {
                    if (MJSDK.callbackJS != null && MJSDK.mapCallbackJS != null) {
                        String regKey = MJSDK.mapCallbackJS.get("onClickBanner");
                        if (regKey != null) {
                            MJSDK.callbackJS.onClickBanner(regKey);
                        } else {
                            LogUtil.logWarn("AdvertiseClass js not regist onShowBanner");
                        }
                    } else {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                } else {
                    LogUtil.logError("NO CALL TYPE");
                }

                e_2.tgFiTCBPE(sTime, "clickBannerCallback");
            }
        }, 0L);
    }

    /**
     * Has no callType 4 branch, so a JS host gets "NO CALL TYPE" logged and no audio-finish event.
     */
    public static void finishAudioCallback() {
        TaskScheduler.mainScheduler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                long sTime = System.currentTimeMillis();
                int type = MJSDK.callType;
                if (2 == type) {
                    CallBackInterfaceForCocos.nativeFinishAudio();
                } else if (3 == type) {
                    if (MJSDK.callbackUnity != null) {
                        MJSDK.callbackUnity.onFinishAudioListener();
                    } else {
                        LogUtil.logError("MJSDK.callbackUnity == null");
                    }
                } else {
                    LogUtil.logError("NO CALL TYPE");
                }

                e_2.tgFiTCBPE(sTime, "finishAudioCallback");
            }
        }, 0L);
    }

    /**
     * Same dispatch; posted by onBannerLoaded after the h_2 report.
     */
    public static void showBannerCallback() {
        TaskScheduler.mainScheduler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                long sTime = System.currentTimeMillis();
                int type = MJSDK.callType;
                if (2 == type) {
                    CallBackInterfaceForCocos.nativeShowBanner();
                } else if (3 == type) {
                    if (MJSDK.callbackUnity != null) {
                        MJSDK.callbackUnity.onBannerShowListener();
                    } else {
                        LogUtil.logError("MJSDK.callbackUnity == null");
                    }
                } else if (4 == type) {
                    if (MJSDK.callbackJS != null && MJSDK.mapCallbackJS != null) {
                        String regKey = MJSDK.mapCallbackJS.get("onShowBanner");
                        if (regKey != null) {
                            MJSDK.callbackJS.onShowBanner(regKey);
                        } else {
                            LogUtil.logWarn("AdvertiseClass js not regist onShowBanner");
                        }
                    } else {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                } else {
                    LogUtil.logError("NO CALL TYPE");
                }

                e_2.tgFiTCBPE(sTime, "showBannerCallback");
            }
        }, 0L);
    }

    /**
     * Retry target that re-enters showGdprDialogNative two seconds later.
     */
    private void showGdprDialogJs(int flag, String httpCheck, String clearVer) {
        this.showGdprDialogNative(flag, httpCheck, clearVer);
    }

    /**
     * Runs directly rather than posted, since showGdprDialogAt already posted it. JS hosts go
     * through showGdprDialogNative, which can retry.
     */
    private void showGdprDialogCallback(int flag, String httpCheck, String clearVer) {
        long sTime = System.currentTimeMillis();
        int type = MJSDK.callType;
        if (2 == type) {
            CallBackInterfaceForCocos.nativeShowGDPRDialog(flag, httpCheck, clearVer);
        } else if (3 == type) {
            if (MJSDK.callbackUnity != null) {
                MJSDK.callbackUnity.onShowGDPRDialogListener(flag, httpCheck, clearVer);
            } else {
                LogUtil.logError("MJSDK.callbackUnity == null");
            }
        } else if (4 == type) {
            this.showGdprDialogNative(flag, httpCheck, clearVer);
        } else {
            LogUtil.logError("NO CALL TYPE");
        }

        e_2.tgFiTCBPE(sTime, "showGDPRDlgCallback");
    }

    /**
     * Retries every two seconds until the JS side registers its key, but gives up at once if
     * callbackJS or its map is null.
     */
    public final void showGdprDialogNative(final int f, final String var, final String clearVer) {
        if (MJSDK.callbackJS != null && MJSDK.mapCallbackJS != null) {
            String e = MJSDK.mapCallbackJS.get("onShowGDPRDialog");
            if (e != null) {
                // The three values are joined with "::::"; flag 0 with two empty strings gives
                // "0::::::::".
                MJSDK.callbackJS.onShowGDPRDialog(e, "" + f + "::::" + var + "::::" + clearVer);
            } else {
                LogUtil.logWarn("not regist onShowGDPRDialog");
                // the JS side may register later, try again
                TaskScheduler.mainScheduler.runOnMain(new Runnable() {
                    @Override
                    public final void run() {
                        showGdprDialogJs(f, var, clearVer);
                    }
                }, 2000L);
            }
        } else {
            LogUtil.logError("MJSDK.callbackJS == null");
        }
    }

    public void sLdVT(String w) {
    }

    public void setFhNAIn(long second) {
    }

    public void hARNA() {
    }

    public void hARNAI(int interval) {
    }

    public void hNA() {
    }

    public void iNA(String zoneId, int x, int y, float scale) {
    }

    public void sNA() {
    }

    /**
     * Carries zoneId to all three host kinds; called from onRewardVideoClosed when the video
     * counts as complete.
     */
    public static void finishRewardCallback(final String zoneId) {
        TaskScheduler.mainScheduler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                long sTime = System.currentTimeMillis();
                int type = MJSDK.callType;
                if (2 == type) {
                    CallBackInterfaceForCocos.nativeFinishReward(zoneId);
                } else if (3 == type) {
                    if (MJSDK.callbackUnity != null) {
                        MJSDK.callbackUnity.onFinishRewardListener(zoneId);
                    } else {
                        LogUtil.logError("MJSDK.callbackUnity == null");
                    }
                } else if (4 == type) {
                    if (MJSDK.callbackJS != null && MJSDK.mapCallbackJS != null) {
                        String regKey = MJSDK.mapCallbackJS.get("onFinishRewardVideo");
                        if (regKey != null) {
                            MJSDK.callbackJS.onFinishRewardVideo(regKey, zoneId);
                        } else {
                            LogUtil.logWarn("AdvertiseClass js not regist onFinishRewardVideo");
                        }
                    } else {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                } else {
                    LogUtil.logError("NO CALL TYPE");
                }

                e_2.tgFiTCBPE(sTime, "finishRewardCallback");
            }
        }, 0L);
    }

    /**
     * Counterpart of finishRewardCallback, used by the close handling and by a failed show.
     */
    public static void notFinishRewardCallback(final String zoneId) {
        TaskScheduler.mainScheduler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                long sTime = System.currentTimeMillis();
                int type = MJSDK.callType;
                if (2 == type) {
                    CallBackInterfaceForCocos.nativeNotFinishReward(zoneId);
                } else if (3 == type) {
                    if (MJSDK.callbackUnity != null) {
                        MJSDK.callbackUnity.onNotFinishRewardListener(zoneId);
                    } else {
                        LogUtil.logError("MJSDK.callbackUnity == null");
                    }
                } else if (4 == type) {
                    if (MJSDK.callbackJS != null && MJSDK.mapCallbackJS != null) {
                        String regKey = MJSDK.mapCallbackJS.get("onNotFinishRewardVideo");
                        if (regKey != null) {
                            MJSDK.callbackJS.onNotFinishRewardVideo(regKey, zoneId);
                        } else {
                            LogUtil.logWarn("AdvertiseClass js not regist onNotFinishRewardVideo");
                        }
                    } else {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                } else {
                    LogUtil.logError("NO CALL TYPE");
                }

                e_2.tgFiTCBPE(sTime, "notFinishRewardCallback");
            }
        }, 0L);
    }

    /**
     * Same dispatch as the other banner callbacks, using the JS key onFailedBanner.
     */
    public static void failedBannerCallback() {
        TaskScheduler.mainScheduler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                long sTime = System.currentTimeMillis();
                int type = MJSDK.callType;
                if (2 == type) {
                    CallBackInterfaceForCocos.nativeFailedBanner();
                } else if (3 == type) {
                    if (MJSDK.callbackUnity != null) {
                        MJSDK.callbackUnity.onBannerFailedListener();
                    } else {
                        LogUtil.logError("MJSDK.callbackUnity == null");
                    }
                } else if (4 == type) {
                    if (MJSDK.callbackJS != null && MJSDK.mapCallbackJS != null) {
                        String regKey = MJSDK.mapCallbackJS.get("onFailedBanner");
                        if (regKey != null) {
                            MJSDK.callbackJS.onFailedBanner(regKey);
                        } else {
                            LogUtil.logWarn("AdvertiseClass js not regist onShowBanner");
                        }
                    } else {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                } else {
                    LogUtil.logError("NO CALL TYPE");
                }

                e_2.tgFiTCBPE(sTime, "failedBannerCallback");
            }
        }, 0L);
    }

    /**
     * Like finishAudioCallback, it has no JS branch.
     */
    public static void startAudioCallback() {
        TaskScheduler.mainScheduler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                long sTime = System.currentTimeMillis();
                int type = MJSDK.callType;
                if (2 == type) {
                    CallBackInterfaceForCocos.nativeStartAudio();
                } else if (3 == type) {
                    if (MJSDK.callbackUnity != null) {
                        MJSDK.callbackUnity.onStartAudioListener();
                    } else {
                        LogUtil.logError("MJSDK.callbackUnity == null");
                    }
                } else {
                    LogUtil.logError("NO CALL TYPE");
                }

                e_2.tgFiTCBPE(sTime, "startAudioCallback");
            }
        }, 0L);
    }

    /**
     * Reads the IAB TCF key from default shared preferences; a missing key reads as 0 and means
     * not in the region. No activity also gives false.
     */
    public boolean isGDPRRegion() {
        if (MJSDK.currentActivity == null) return false;
        else {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MJSDK.currentActivity.getApplicationContext());
            int value = sp.getInt("IABTCF_gdprApplies", 0);
            return value > 0;
        }
    }

    /**
     * the status a dismissed consent form leaves: the form keeps the user's choice in the IAB TCF
     * keys, and in the GDPR region purpose 1 (storing and reading on the device) not consented to
     * is a refusal
     */
    public int consentFormStatus() {
        // Outside the region the result is always grant. Inside it, a purpose string such as
        // "0110" gives refuse and "1011" gives grant.
        return isGDPRRegion() && !ConsentPreferences.getPurposeConsents(MJSDK.currentActivity.getApplicationContext())
                .startsWith("1") ? GDPR_REFUSE : GDPR_GRANT;
    }

    /**
     * Returns true when ad setup may proceed: initDone must be set, and either the country from
     * c_2.getCny is not in the list or gdprRefused is true. For example, "US" passes at once,
     * while "FR" passes only after a refusal.
     */
    public final boolean isNeedGdprGate() {
        if (!this.initDone) return false;

        else {
            // EU member states and GB
            ArrayList euArr = new ArrayList(Arrays.asList(new String[]{
                    "BE", "BG", "CZ", "DK", "DE", "EE", "IE",
                    "GR", "ES", "FR", "HR", "IT", "CY", "LV",
                    "LT", "LU", "HU", "MT", "NL", "AT", "PL",
                    "PT", "RO", "SI", "SK", "FI", "SE", "GB"
            }));
            String cc = c_2.getCny();
            return !euArr.contains(cc) || this.gdprRefused;
        }
    }

    /**
     * Only Unity receives the argument; Cocos gets a bare call and JS hosts have no branch.
     */
    public static void fetchSuccessCallback(final String zoneId) {
        TaskScheduler.mainScheduler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                long sTime = System.currentTimeMillis();
                int type = MJSDK.callType;
                if (2 == type) {
                    CallBackInterfaceForCocos.nativeFetchSuccessdAd();
                } else if (3 == type) {
                    if (MJSDK.callbackUnity != null) {
                        MJSDK.callbackUnity.onFetchSuccessAdListener(zoneId);
                    } else {
                        LogUtil.logError("MJSDK.callbackUnity == null");
                    }
                } else {
                    LogUtil.logError("NO CALL TYPE");
                }

                e_2.tgFiTCBPE(sTime, "fetchSuccessAdCallback");
            }
        }, 0L);
    }

    /**
     * Same shape as fetchSuccessCallback; both ad listeners pass the ad type string as the
     * argument.
     */
    public static void fetchFailedAdCallback(final String zoneId) {
        TaskScheduler.mainScheduler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                long sTime = System.currentTimeMillis();
                int type = MJSDK.callType;
                if (2 == type) {
                    CallBackInterfaceForCocos.nativeFetchFailedAd();
                } else if (3 == type) {
                    if (MJSDK.callbackUnity != null) {
                        MJSDK.callbackUnity.onFetchFailedAdListener(zoneId);
                    } else {
                        LogUtil.logError("MJSDK.callbackUnity == null");
                    }
                } else {
                    LogUtil.logError("NO CALL TYPE");
                }

                e_2.tgFiTCBPE(sTime, "fetchFailedAdCallback");
            }
        }, 0L);
    }

    /**
     * Status 1 enables advertiser ID collection and calls sAdnGRRt(true), and 2 turns both off.
     * Any other nonzero value, such as 3 or 4, enables collection only. 0 changes nothing.
     */
    public static void applyGdprStatus() {
        int gdprSta = c_2.getSPI(h_2.getInstance().gUILFN(), "gdprStatus");
        if (GDPR_GRANT == gdprSta) {
            FacebookSdk.setAdvertiserIDCollectionEnabled(true);
            h_2.getInstance().sAdnGRRt(true);
        } else if (GDPR_REFUSE == gdprSta) {
            FacebookSdk.setAdvertiserIDCollectionEnabled(false);
            h_2.getInstance().sAdnGRRt(false);
        } else {
            if (GDPR_NOT_SET != gdprSta) {
                FacebookSdk.setAdvertiserIDCollectionEnabled(true);
            }

        }
    }

    /**
     * The zone is ignored; readiness is judged by the loader's own timeout.
     */
    public boolean iCSIG(String zoneId) {
        return isInterstitialReady();
    }

    /**
     * willShowAfter is in seconds; 10 checks readiness against 10000 ms. No loader gives false.
     */
    public boolean iCSIGI(String zoneId2, int willShowAfter) {
        InterstitialQueue loader = AdManager.instance.interstitialLoader;
        return loader != null ? loader.isReady(willShowAfter * 1000) : false;
    }

    public static boolean isInterstitialReady() {
        InterstitialQueue loader = AdManager.instance.interstitialLoader;
        return loader != null ? loader.isReady(loader.timeoutMillis) : false;
    }

    /**
     * Static forward, so hosts can set keywords without holding the instance.
     */
    public static void sAoKwos(String key) {
        getInstance().setTargetingKeywords(key);
    }

    /**
     * Static forward of both values to AdManager.setBannerRefresh.
     */
    public static void sMaBSLIS(int ils, int idx) {
        AdManager am = AdManager.instance;
        am.setBannerRefresh(ils, idx);
    }

    /**
     * Stores the seconds as a short, so values above 32767 wrap. The live loader gets milliseconds
     * at once; 45 becomes 45000.
     */
    public static void sMaISIS(int interval) {
        AdManager am = AdManager.instance;
        am.interstitialIntervalSec = (short) interval;
        int intervalMillis = interval * 1000;
        AdQueueBase loader = am.interstitialLoader;
        if (loader != null) {
            loader.timeoutMillis = intervalMillis;
        }

    }

    /**
     * Manager values are stored as shorts. Only a running SequentialBannerLoader and the native
     * loader get the new values now; other loader types see them only through AdManager.
     */
    public static void setBannerShowLoaderInterval(int interval, int idx) {
        AdManager am = AdManager.instance;
        am.bannerShowIntervalSec = (short) interval;
        am.bannerLoadIntervalSec = (short) idx;
        BannerLoader loader = am.bannerLoader;
        if (loader != null && loader instanceof SequentialBannerLoader) {
            SequentialBannerLoader rl = (SequentialBannerLoader) loader;
            rl.showIntervalSec = (short) interval;
            rl.loadIntervalSec = (short) idx;
        }

        NativeLoader nl = am.nativeLoader;
        if (nl != null) {
            nl.loadIntervalSec = (short) idx;
        }

    }

    /**
     * The AppLovin user id is set only when iiAlin allows it and the instance exists, and failures
     * there are swallowed. The Tenjin id is set separately whenever getIsUseT is true.
     */
    public static void stUrdTOSK(String userId) {
        a_2 ai = getInstance();
        try {
            if (MJSDK.currentActivity == null) {
                return;
            }

            if (ai.getIiAlin()) {
                if (ai.applovinSdk != null) {
                    String testString = AppLovinSdk.VERSION;
                    ai.applovinSdk.setUserIdentifier(userId);
                }
            }
        } catch (Exception e) {
        }

        if (MJSDK.getIsUseT() && MJSDK.currentActivity != null) {
            TenjinSDK.getInstance(MJSDK.currentActivity.getApplicationContext(), e_2.getInstance().getTjAK()).setCustomerUserId(userId);
        }

    }

    /**
     * Picks the init path by mediation type. 0 logs, 1 only marks storeOpened when the resource id
     * is not "null", 2 uses MobileAds, 3 uses AppLovin, 4 and unknown values do nothing, and 5 and
     * 6 start both.
     */
    public static void mjitMan(int mediation, boolean consentRequired, String key) {
        a_2 am = getInstance();
        switch (mediation) {
            case 0:
                LogUtil.logError("unexpected error, unknown mediation");
                break;
            case 1:
                try {
                    if (MJSDK.currentActivity == null) {
                        break;
                    }

                    String mopubAnyAdUnitId = MJSDK.currentActivity.getApplicationContext().getResources().getString(R.string.mopubAnyAdunitID);
                    if (!mopubAnyAdUnitId.equalsIgnoreCase("null")) {
                        // Setting storeOpened here blocks any later initStoreOpen call until
                        // onAdsDestroy clears it.
                        if (!am.storeOpened) {
                            am.storeOpened = true;
                        }
                    } else {
                        LogUtil.logError("********not find mopub adunit id********");
                    }
                } catch (Exception e) {
                }
                break;
            case 2:
                am.initStoreOpenMobileAds(consentRequired);
                break;
            case 3:
                am.initStoreOpenStr(key, consentRequired);
                break;
            case 4:
            default:
                break;
            case 5:
            case 6:
                // passes false as markInitDone, so initAppLovin never schedules
                // InitDoneSetter; storeOpened guards only the initStoreOpen call that follows
                am.postInitAppLovin(key, false, consentRequired);
                am.initStoreOpen(consentRequired);
        }

    }

    /**
     * Works out the width in dp by truncation; 1080 px at density 2.625 gives 411 dp for the
     * adaptive size.
     */
    public static AdSize getBannerAdSize(Context context) {
        DisplayMetrics outMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
        float density = outMetrics.density;
        float widthPixels = (float) outMetrics.widthPixels;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * Measures once and caches the result; later width or orientation changes are not picked up.
     * Without an activity it returns 0 and caches nothing, so the next call tries again.
     */
    public int gBHPx() {
        int heightPix = 0;
        if (-1 == this.cachedBannerHeight) {
            if (MJSDK.currentActivity == null) {
                return 0;
            }

            heightPix = heightPix + ConfigGate.dpToPx(MJSDK.currentActivity.getApplicationContext(), getBannerAdSize(MJSDK.currentActivity.getApplicationContext()).getHeight());
            this.cachedBannerHeight = heightPix;
        } else {
            heightPix = this.cachedBannerHeight;
        }

        return heightPix;
    }

    /**
     * Both the pad and non-pad branches give the same result as gBHPx and share its cache.
     */
    public int gBHPxHP() {
        int heightPix = 0;
        if (c_2.getInstance().isPad()) {
            if (-1 == this.cachedBannerHeight) {
                if (MJSDK.currentActivity == null) {
                    return 0;
                }

                heightPix = heightPix + ConfigGate.dpToPx(MJSDK.currentActivity.getApplicationContext(), getBannerAdSize(MJSDK.currentActivity.getApplicationContext()).getHeight());
                this.cachedBannerHeight = heightPix;
            } else {
                heightPix = this.cachedBannerHeight;
            }
        } else if (-1 == this.cachedBannerHeight) {
            if (MJSDK.currentActivity == null) {
                return 0;
            }

            heightPix = heightPix + ConfigGate.dpToPx(MJSDK.currentActivity.getApplicationContext(), getBannerAdSize(MJSDK.currentActivity.getApplicationContext()).getHeight());
            this.cachedBannerHeight = heightPix;
        } else {
            heightPix = this.cachedBannerHeight;
        }

        return heightPix;
    }

}
