/*
 * Holds, as one shared instance, the banner, interstitial and rewarded-video ads an app sets up
 * from JSON key configs. Each init method clears its list, splits the comma-separated id field,
 * and builds one adapter per id according to the mdt value. It then wraps the list in a loader
 * chosen by ldt and starts loading. A short interval or rate still at -1 leaves the loader's own
 * default in place. The start*Loader methods poll every two seconds until the matching list is
 * filled, then attach a config-driven loader and hand its sharedState to the existing loader.
 * Health-tracking methods read readiness on the caller's thread and post the report through
 * TaskScheduler.
 */
package ad.core;

import json.AdInfoBuilder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.queue.InterstitialQueue;

import app.ads.AdMobBannerAd;
import app.ads.BannerAdBase;
import app.ads.MaxBannerAd;
import app.ads.Ma2BannerAd;

import app.interstitial.AdMobInterstitial;
import app.interstitial.MaxInterstitialAdapter;
import app.interstitial.WaterfallInterstitialAdapter;

import ads.reward.AdMobRewardVideo;
import ads.reward.BaseRewardedAdapter;
import ads.reward.MaxRewardedAdapter;
import ads.reward.MediationRewardedAdapter;

import json.JsonParser;

import bannerloader.BannerLoader;
import bannerloader.ParallelBannerLoader;
import bannerloader.SequentialBannerLoader;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.ma2.MA2BannerViewKeepOne;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.m.t.s.a_2;

import autoload.ConfigLoader;
import autoload.NativeLoader;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import text.ArrayJoiner;
import util.StringUtils;
import util.TaskScheduler;

public final class AdManager {
    /**
     * Created eagerly in the static block, so getInstance returns the same object on every call.
     */
    public static final AdManager instance;

    /**
     * These are raw lists: bannerList holds BannerAdBase objects, interstitialList holds any of
     * three interstitial adapters, and rewardList holds BaseRewardedAdapter objects. Init methods
     * clear and refill them in place, so a caller holding the list returned by initBanners sees
     * later changes.
     */
    public ArrayList bannerList;
    /**
     * Nothing in this class adds to the *Configs lists, and while one is empty its start*Loader
     * method returns at once.
     */
    public ArrayList bannerConfigs;
    public ArrayList interstitialList;
    public ArrayList interstitialConfigs;
    public ArrayList rewardList;
    public ArrayList rewardConfigs;

    /**
     * Replaced on every init call that gets past parsing, even with null when ldt matches no case.
     * While it is null, showBanner, hideBanner and showBannerAds reschedule themselves one second
     * later.
     */
    @Nullable
    public BannerLoader bannerLoader;
    /**
     * interstitialLoader and rewardLoader are both InterstitialQueue instances, created only when
     * ldt is 0.
     */
    @Nullable
    public InterstitialQueue interstitialLoader;
    @Nullable
    public InterstitialQueue rewardLoader;
    @Nullable
    public NativeLoader nativeLoader;

    /**
     * Boxed so that null means unset. initBanners sets it from isNative on the first call only;
     * showBanner then acts only when it is true, and hideBanner only when it is false.
     */
    public Boolean bannerVisible;

    /**
     * -1 means not configured. interstitialIntervalSec is turned into timeoutMillis by multiplying
     * by 1000, so 30 gives 30000.
     */
    public short bannerShowIntervalSec;
    public short bannerLoadIntervalSec;
    public short bannerRefreshRate;
    public short interstitialIntervalSec;

    // Returns the cached reward adapter for the id, creating it for the given mediation type
    @Nullable
    public static BaseRewardedAdapter createAd(int mdt, @NonNull Activity activity, String id) {
        // The cache is keyed by id alone under BaseRewardedAdapter.lock, so concurrent callers
        // share one instance. An id first built for mdt 2 is still returned as that adapter when
        // later requested with mdt 3, and the activity passed on later calls is ignored. Unknown
        // mdt values return null without touching the cache.
        switch (mdt) {
            case 2 -> {
                synchronized (BaseRewardedAdapter.lock) {
                    BaseRewardedAdapter ad = (BaseRewardedAdapter) BaseRewardedAdapter.cache.get(id);
                    if (ad == null) {
                        ad = new AdMobRewardVideo(id, activity);
                        BaseRewardedAdapter.cache.put(id, ad);
                    }
                    return ad;
                }
            }
            case 3 -> {
                synchronized (BaseRewardedAdapter.lock) {
                    BaseRewardedAdapter ad = (BaseRewardedAdapter) BaseRewardedAdapter.cache.get(id);
                    if (ad == null) {
                        ad = new MaxRewardedAdapter(id, activity);
                        BaseRewardedAdapter.cache.put(id, ad);
                    }
                    return ad;
                }
            }
            case 5, 6 -> {
                synchronized (BaseRewardedAdapter.lock) {
                    BaseRewardedAdapter ad = (BaseRewardedAdapter) BaseRewardedAdapter.cache.get(id);
                    if (ad == null) {
                        ad = new MediationRewardedAdapter(id, activity);
                        BaseRewardedAdapter.cache.put(id, ad);
                    }
                    return ad;
                }
            }
            default -> {
                return null;
            }
        }
    }

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Reads reward readiness now, then posts the report with type code 3 (interstitial calls pass
     * 2, banner calls 1). The report therefore reflects the state at call time. Nothing happens
     * unless MJSDK.getIsUseAdHealth() is true.
     */
    public void trackRewardHealthTr(String adId) {
        if (MJSDK.getIsUseAdHealth()) {
            boolean isVideoLoaded = rewardLoader != null && rewardLoader.isReady(rewardLoader.timeoutMillis);
            TaskScheduler.instance.runDelayed(() -> a_2.aHlPtTr(3, adId, isVideoLoaded), 0);
        }
    }

    /**
     * Checks the loader's ads rather than bannerList and stops at the first ready one. It returns
     * false when there is no loader or no ad is ready.
     */
    public boolean isAnyBannerReady() {
        boolean ready = false;
        if (bannerLoader != null) {
            for (BannerAdBase ad : bannerLoader.ads) {
                if (ad.isReady()) {
                    ready = true;
                    break;
                }
            }
        }
        return ready;
    }

    /**
     * Returns bannerList itself on success, or a fresh empty list on empty input, a null loader or
     * any exception. In the last two cases, banners already added stay in bannerList.
     */
    @NonNull
    public ArrayList initBanners(@NonNull String keysJson, boolean isNative, @NonNull Activity activity, @Nullable AdListener listener) {
        try {
            // Only the first call sets the visibility flag; later isNative values are ignored
            // here, though they are still passed to the loader.
            if (bannerVisible == null) {
                bannerVisible = isNative;
            }
            // Old banner views are detached from their parents before the list is cleared, so they
            // do not stay in the layout.
            if (!bannerList.isEmpty()) {
                for (BannerAdBase ad : (Iterable<BannerAdBase>) bannerList) {
                    ViewGroup parent = (ViewGroup) ad.adView.getParent();
                    if (parent != null) {
                        parent.removeView(ad.adView);
                    }
                }
                bannerList.clear();
            }
            if (StringUtils.isEmpty(keysJson)) {
                LogUtil.logError("initbanner faild, null or empty param");
                return new ArrayList();
            }
            AdInfoBuilder config = JsonParser.parse(keysJson);
            LogUtil.logInfo("init banner " + config.getString("id"));
            // For example, "a,,b" splits into a, an empty entry and b; the empty entry is logged
            // and skipped below.
            String[] ids = config.getString("id").split(",");

            // Reports the ids joined by '#' (a,b becomes a#b) under key K1. A JSON failure is only
            // printed, so banner setup continues.
            try {
                JSONObject js = new JSONObject();
                js.put("K1", TextUtils.join("#", Arrays.asList(ids)));
                MJSDK.YAME("B1", js.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            for (String id : ids) {
                if (!StringUtils.isEmpty(id)) {
                    BannerAdBase banner = null;
                    // mdt values 2, 3 and 5/6 choose the adapter class. Any other value leaves
                    // banner null and only logs a warning, so the list can end up empty.
                    switch (config.getInt("mdt")) {
                        case 2: {
                            banner = new AdMobBannerAd(id, activity);
                            break;
                        }
                        case 3: {
                            banner = new MaxBannerAd(id, activity);
                            break;
                        }
                        case 5, 6: {
                            banner = new Ma2BannerAd(id, activity);
                            break;
                        }
                    }
                    if (banner != null) {
                        bannerList.add(banner);
                        // A configured refresh rate is pushed only into Ma2BannerAd views.
                        if (-1 != bannerRefreshRate && banner instanceof Ma2BannerAd) {
                            MA2BannerViewKeepOne view = (MA2BannerViewKeepOne) (((Ma2BannerAd) banner).adView);
                            if (view != null) {
                                view.loader.refreshSeconds = bannerRefreshRate;
                            }
                        }
                    } else {
                        LogUtil.logWarn("banner construct faild " + id);
                    }
                } else {
                    LogUtil.logWarn("initbanner have empty id:" + config.getString("id"));
                }
            }
            BannerLoader loader = null;
            // ldt 0 builds a parallel loader and 1 a sequential one. Any other value leaves the
            // loader null, and the method then returns an empty list.
            switch (config.getInt("ldt")) {
                case 0: {
                    loader = new ParallelBannerLoader(bannerList, isNative);
                    break;
                }

                case 1: {
                    loader = new SequentialBannerLoader(bannerList, isNative);
                    break;
                }
            }
            // Assigned before the null check, so a bad ldt also drops any previous loader.
            bannerLoader = loader;

            if (loader != null) {
                // Show and load intervals apply only to the sequential loader.
                if (loader instanceof SequentialBannerLoader) {
                    SequentialBannerLoader sl = (SequentialBannerLoader) loader;
                    if (-1 != bannerShowIntervalSec) {
                        sl.showIntervalSec = bannerShowIntervalSec;
                    }
                    if (-1 != bannerLoadIntervalSec) {
                        sl.loadIntervalSec = bannerLoadIntervalSec;
                    }
                }

                // Loading starts only after the intervals are applied, so the first cycle already
                // uses them.
                loader.load(listener);
            } else {
                LogUtil.logError("banner loader null");
                return new ArrayList();
            }
            return bannerList;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("initbanner exception " + e.getMessage());
            return new ArrayList();
        }
    }

    /**
     * Hides only when the flag is false. If no loader exists yet, it retries every second with no
     * limit.
     */
    public void hideBanner() {
        if (this.bannerVisible != null && !this.bannerVisible) {
            if (this.bannerLoader != null) {
                LogUtil.logDebug("hide banner");
                this.bannerLoader.hide();
            } else {
                TaskScheduler.instance.runDelayed(this::hideBanner, 1000);
            }
        }
    }

    /**
     * Unlike the reward path, this builds new adapters on every call. Only ldt 0 yields a queue,
     * and a configured interval overrides its timeoutMillis. Empty input or a failed parse leaves
     * interstitialList cleared and interstitialLoader unchanged.
     */
    public void initInterstitials(@NonNull String keysJson, @NonNull Activity activity, @Nullable AdListener listener) {
        try {
            if (!interstitialList.isEmpty()) {
                interstitialList.clear();
            }
            if (StringUtils.isEmpty(keysJson)) {
                LogUtil.logError("initInterstitial faild, null or empty param");
                return;
            }
            AdInfoBuilder config = JsonParser.parse(keysJson);
            LogUtil.logInfo("init inter " + config.getString("id"));
            String[] ids = config.getString("id").split(",");

            // Sends the same '#'-joined id report under K1, built with AdInfoBuilder; any
            // exception here is printed and ignored.
            try {
                String result = ArrayJoiner.join("#", ids);
                AdInfoBuilder c = new AdInfoBuilder();
                c.map.put("K1", result);
                MJSDK.YAME("I1", c.toJsonString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            for (String id : ids) {
                if (!StringUtils.isEmpty(id)) {
                    Object ad = null;
                    switch (config.getInt("mdt")) {
                        case 2: {
                            ad = new AdMobInterstitial(id, activity);
                            break;
                        }
                        case 3: {
                            ad = new MaxInterstitialAdapter(id, activity);
                            break;
                        }
                        case 5, 6: {
                            ad = new WaterfallInterstitialAdapter(id, activity);
                            break;
                        }
                    }
                    if (ad != null) {
                        interstitialList.add(ad);
                    } else {
                        LogUtil.logWarn("interstitial construct faild " + id);
                    }
                } else {
                    LogUtil.logWarn("initInterstitial have empty id:" + config.getString("id"));
                }
            }
            InterstitialQueue loader = null;
            switch (config.getInt("ldt")) {
                case 0: {
                    loader = new InterstitialQueue(interstitialList);
                    break;
                }
            }
            interstitialLoader = loader;

            if (loader != null) {
                // For example, 15 seconds becomes 15000, while -1 keeps the queue's default.
                if (-1 != interstitialIntervalSec) {
                    loader.timeoutMillis = interstitialIntervalSec * 1000;
                }
                loader.load(listener);
            } else {
                LogUtil.logError("interstitial loader null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("initInterstitial exception " + e.getMessage());
        }
    }

    /**
     * Adapters come from createAd, so ids seen before reuse their cached instance instead of being
     * rebuilt.
     */
    public void initRewardVideos(@NonNull String keysJson, @NonNull Activity activity, @Nullable AdListener listener) {
        try {
            if (!rewardList.isEmpty()) {
                rewardList.clear();
            }
            if (StringUtils.isEmpty(keysJson)) {
                LogUtil.logError("initRewardVideo faild, null or empty param");
                return;
            }
            AdInfoBuilder config = JsonParser.parse(keysJson);
            LogUtil.logInfo("init rv " + config.getString("id"));
            String[] ids = config.getString("id").split(",");

            try {
                String result = ArrayJoiner.join("#", ids);
                JSONObject js = new JSONObject();
                js.put("K1", result);
                MJSDK.YAME("V1", js.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            for (String id : ids) {
                if (!StringUtils.isEmpty(id)) {
                    BaseRewardedAdapter ad = createAd(config.getInt("mdt"), activity, id);
                    if (ad != null) {
                        rewardList.add(ad);
                    } else {
                        LogUtil.logWarn("rewardvideo construct faild " + id);
                    }
                } else {
                    LogUtil.logWarn("initRewardVideo have empty id:" + config.getString("id"));
                }
            }
            InterstitialQueue loader = null;
            switch (config.getInt("ldt")) {
                case 0: {
                    loader = new InterstitialQueue(rewardList);
                    break;
                }
            }
            rewardLoader = loader;

            if (loader != null) {
                // Rewards always use timeoutMillis 0, which is also the value the reward health
                // calls later pass to isReady.
                loader.timeoutMillis = 0;
                loader.load(listener);
            } else {
                LogUtil.logError("rewardvideo loader null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("initRewardVideo exception " + e.getMessage());
        }
    }

    /**
     * Mirror of hideBanner: it acts only when the flag is true and polls every second until a
     * loader exists.
     */
    public void showBanner() {
        if (bannerVisible != null && bannerVisible) {
            if (bannerLoader != null) {
                LogUtil.logDebug("show banner");
                bannerLoader.show();
            } else {
                TaskScheduler.instance.runDelayed(this::showBanner, 1000);
            }
        }
    }

    /**
     * Passes loc to setAdUnitId on each of the loader's ads. Until a loader exists, it retries
     * every second with no limit.
     */
    public void showBannerAds(String loc) {
        BannerLoader loader = bannerLoader;
        if (loader != null) {

            for (BannerAdBase ad : loader.ads) {
                ad.setAdUnitId(loc);

            }
        } else {
            TaskScheduler.instance.runDelayed(() -> showBannerAds(loc), 1000);
        }
    }

    /**
     * Stores the rate so banners built by a later initBanners also get it, then updates existing
     * Ma2BannerAd views. The short cast wraps large values, so 70000 becomes 4464.
     */
    private void applyBannerRefresh(int seconds, int mode) {
        bannerRefreshRate = (short) seconds;
        for (BannerAdBase ad : (Iterable<BannerAdBase>) bannerList) {
            if (ad instanceof Ma2BannerAd) {
                MA2BannerViewKeepOne view = (MA2BannerViewKeepOne) (((Ma2BannerAd) ad).adView);
                if (view != null) {
                    view.loader.refreshSeconds = bannerRefreshRate;
                }
            }
        }
    }

    /**
     * Defers the update through TaskScheduler with no delay.
     */
    public void setBannerRefresh(int seconds, int mode) {
        TaskScheduler.instance.postDelayed(() -> applyBannerRefresh(seconds, mode), 0);
    }

    /**
     * Reads banner readiness now and reports it with type code 1; the report step then also calls
     * showBannerAds with the same id.
     */
    public void trackLoadHealth(String adUnitId) {
        if (MJSDK.getIsUseAdHealth()) {
            boolean isVideoLoaded = isAnyBannerReady();
            TaskScheduler.instance.runDelayed(() -> reportLoadHealth(adUnitId, isVideoLoaded), 0);
        }
    }

    private void reportLoadHealth(String adUnitId, boolean isLoaded) {
        a_2.aHlPtRh(1, adUnitId, isLoaded);
        showBannerAds(adUnitId);
    }

    /**
     * Polls every two seconds until initBanners has filled bannerList. It then gives bannerLoader
     * the new NativeLoader's sharedState so both use the same state. Each call that reaches this
     * point creates another NativeLoader.
     */
    public void startNativeLoader() {
        if (bannerConfigs.isEmpty()) {
            return;
        }

        if (bannerList.isEmpty()) {
            TaskScheduler.instance.postDelayed(this::startNativeLoader, 2000);
        } else {
            nativeLoader = new NativeLoader(bannerList, bannerConfigs);
            if (bannerLoader != null) {
                bannerLoader.sharedState = nativeLoader.sharedState;
            }
            if (-1 != bannerLoadIntervalSec) {
                nativeLoader.loadIntervalSec = bannerLoadIntervalSec;
            }
            nativeLoader.start();
        }
    }

    /**
     * Interstitial health calls pass 0 to isReady and use type code 2; the Rh and Tr variants
     * differ only in which report method they post.
     */
    public void trackInterstitialHealthRh(String adUnitId) {
        if (MJSDK.getIsUseAdHealth()) {
            boolean isVideoLoaded = interstitialLoader != null && interstitialLoader.isReady(0);
            TaskScheduler.instance.runDelayed(() -> a_2.aHlPtRh(2, adUnitId, isVideoLoaded), 0);
        }
    }

    public void trackInterstitialHealthTr(String adUnitId) {
        if (MJSDK.getIsUseAdHealth()) {
            boolean isVideoLoaded = interstitialLoader != null && interstitialLoader.isReady(0);
            TaskScheduler.instance.runDelayed(() -> a_2.aHlPtTr(2, adUnitId, isVideoLoaded), 0);
        }
    }

    /**
     * Uses the same waiting pattern as startNativeLoader, but with a ConfigLoader over
     * interstitialList, and applies no interval.
     */
    public void startInterstitialLoader() {
        if (interstitialConfigs.isEmpty()) {
            return;
        }

        if (interstitialList.isEmpty()) {
            TaskScheduler.instance.postDelayed(this::startInterstitialLoader, 2000);
        } else {
            ConfigLoader loader = new ConfigLoader(interstitialList, interstitialConfigs);
            if (interstitialLoader != null) {
                interstitialLoader.sharedState = loader.sharedState;
            }
            loader.start();
        }
    }

    public void trackRewardHealthRh(String adUnitId) {
        if (MJSDK.getIsUseAdHealth()) {
            boolean isVideoLoaded = rewardLoader != null && rewardLoader.isReady(rewardLoader.timeoutMillis);
            TaskScheduler.instance.runDelayed(() -> a_2.aHlPtRh(3, adUnitId, isVideoLoaded), 0);
        }
    }

    /**
     * Works like startInterstitialLoader for rewardList; polling continues until initRewardVideos
     * has added at least one adapter.
     */
    public void startRewardLoader() {
        if (rewardConfigs.isEmpty()) {
            return;
        }

        if (rewardList.isEmpty()) {
            TaskScheduler.instance.postDelayed(this::startRewardLoader, 2000);
        } else {
            ConfigLoader loader = new ConfigLoader(rewardList, rewardConfigs);
            if (rewardLoader != null) {
                rewardLoader.sharedState = loader.sharedState;
            }
            loader.start();
        }
    }

    static {
        instance = new AdManager();
    }

    /**
     * All lists start empty and every numeric setting starts at -1, so init methods keep the
     * loaders' defaults until a value is set.
     */
    public AdManager() {
        bannerList = new ArrayList();
        interstitialList = new ArrayList();
        rewardList = new ArrayList();
        bannerConfigs = new ArrayList();
        interstitialConfigs = new ArrayList();
        rewardConfigs = new ArrayList();
        bannerVisible = null;
        bannerShowIntervalSec = -1;
        bannerLoadIntervalSec = -1;
        bannerRefreshRate = -1;
        interstitialIntervalSec = -1;
    }
}
