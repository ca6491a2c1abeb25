/*
 * Rotates two BannerSlot loaders so that one loads while the other's view is shown in a single
 * container, and refreshes the shown banner on a timer. loadListener gets every slot event.
 * onAdReady moves currentIndex on and loads the next slot, then either shows and arms the refresh
 * timer or, while hidden, sets refreshPending. showBanner picks the next ready slot after
 * lastShownIndex, round robin, puts its view in the container and schedules the next load. Load
 * errors and closes retry after a delay from retryDelaysMs chosen by consecutiveFailures. The
 * public entry points post tasks through TaskScheduler instead of changing fields directly;
 * scheduleShow uses runOnMain because it changes views.
 */
package ad;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.ma2.MA2BannerViewKeepOne;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapter;
import com.calratec.sdk.ma2.adapters.max.MA2MaxBannerViewManager;
import com.facebook.m.t.s.a_2;
import com.facebook.m.t.s.c_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import callback.AdData;
import callback.LoadCallback;

import ad.core.AdError;
import ad.core.AdListener;
import ad.core.BaseAd;

import util.StringUtils;
import util.TaskScheduler;

public final class BannerAdPool {
    @NonNull
    public final String adUnitName;
    @NonNull
    public final MA2BannerViewKeepOne container;
    /**
     * Filled by the constructor; each slot's placementName is its index in this list as a string.
     */
    @NonNull
    public ArrayList<BannerSlot> banners = new ArrayList<>();
    @Nullable
    public LoadCallback viewListener;
    @Nullable
    public AdListener listener;
    @Nullable
    public String placementId;
    /**
     * Refresh period used when nextRefreshDelay is 0 and c_2.iNCn() is above 0: 15 gives 15000 ms.
     */
    public short refreshSeconds = 15;
    /**
     * Set from the shown slot's getRefreshDelay. A non-zero value becomes the timer delay times
     * 1000: 20.5 gives 20500 ms.
     */
    public float nextRefreshDelay = 0;
    /**
     * Index of the slot loadCurrentBanner loads next; wraps to 0 when it reaches banners.size().
     */
    public int currentIndex = 0;
    /**
     * -1 until the first banner is shown; loadCurrentBanner never reloads this slot.
     */
    public int lastShownIndex = -1;
    public boolean visible = true;
    /**
     * Set when a show was due while hidden; onResume and onRefreshTimer act on it.
     */
    public boolean refreshPending = false;
    /**
     * True from posting a refresh timer until it fires, so at most one timer is outstanding.
     */
    public boolean refreshScheduled = false;
    /**
     * Reset by onAdReady and raised by load errors and closes; getRetryDelay reads it.
     */
    public int consecutiveFailures = 0;
    public long loadStartTime = 0;
    /**
     * Passed to takeAdView in a one-element array so the slot can move it, and read back
     * afterwards.
     */
    public short priceCursor = 0;
    
    @NonNull
    public AdListener loadListener = new AdListener() {
        @Override
        public final void onAdReady(@NonNull BaseAd ad) {
            // Loading moves on to the next slot at once, so one slot fills while the other is
            // shown.
            consecutiveFailures = 0;
            currentIndex++;
            scheduleLoadDelayed();
            
            if (visible) {
                // If a refresh timer is outstanding, the new ad waits for it instead of replacing
                // the shown banner; postRefreshTimer then does nothing.
                if (!refreshScheduled) {
                    scheduleShow();
                }
                postRefreshTimer(nextRefreshDelay);
            } else {
                if (!refreshScheduled) {
                    refreshPending = true;
                }
            }
        }

        @Override
        public final void onAdPlaying(@NonNull BaseAd ad) {
            if (BannerAdPool.this.listener != null) {
                BannerAdPool.this.listener.onAdPlaying(ad);
            }
        }

        @Override
        public final void onAdReset(@NonNull BaseAd ad) {
            if (BannerAdPool.this.listener != null) {
                BannerAdPool.this.listener.onAdReset(ad);
            }
        }

        @Override
        public final void onAdClicked(@NonNull BaseAd ad) {
            if (BannerAdPool.this.listener != null) {
                BannerAdPool.this.listener.onAdClicked(ad);
            }
        }

        @Override
        public final void onAdLoadError(@NonNull String adUnit, @NonNull AdError error) {
            consecutiveFailures++;
            if (visible) {
                // The error reaches the listener only when no refresh timer is pending, and always
                // as code 101.
                if (!refreshScheduled && BannerAdPool.this.listener != null) {
                    BannerAdPool.this.listener.onAdLoadError(adUnit, new AdError(101, "load banner failed"));
                }
                postRefreshTimer(nextRefreshDelay);
            }
            // Back-off: consecutiveFailures 1 gives 2000 ms, 3 gives 8000 ms, and 6 or more give
            // 64000 ms.
            TaskScheduler.instance.postDelayed(this::scheduleLoadAfterError, getRetryDelay());
        }

        @Override
        public final void onAdShowError(@NonNull BaseAd ad, @NonNull AdError error) {
            if (BannerAdPool.this.listener != null) {
                BannerAdPool.this.listener.onAdShowError(ad, error);
            }
        }

        @Override
        public final void onAdLoaded(@NonNull BaseAd ad) {
            // Bounds are checked against the current list, which release empties.
            if (MJSDK.getIsUseAdHealth() && -1 != lastShownIndex && lastShownIndex < banners.size()) {
                final BannerSlot item = banners.get(lastShownIndex);
                TaskScheduler.instance.runAsync(() -> trackCreative(item), 0L);
            }
            if (BannerAdPool.this.listener != null) {
                BannerAdPool.this.listener.onAdLoaded(ad);
            }
        }

        @Override
        public final void onAdClosed(@NonNull BaseAd ad) {
            if (ad instanceof BannerSlot) {
                String pn = ((BannerSlot) ad).placementName;
                if (!StringUtils.isEmpty(pn)) {
                    // Sets currentIndex to the closing slot's index, so the next load refills that
                    // slot; the constructor sets "0" and "1", which parseInt accepts.
                    currentIndex = Integer.parseInt(pn);
                }
            }
            consecutiveFailures++;
            if (visible) {
                if (!refreshScheduled && BannerAdPool.this.listener != null) {
                    BannerAdPool.this.listener.onAdClosed(ad);
                }
                postRefreshTimer(nextRefreshDelay);
            }
            TaskScheduler.instance.postDelayed(this::scheduleLoadDelayed, getRetryDelay());
        }

        private void scheduleLoadDelayed() {
            scheduleLoad();
        }

        private void scheduleLoadAfterError() {
            scheduleLoad();
        }

        private void trackCreative(BannerSlot item) {
            MA2BaseAdapter adapter = item.currentAdapter;
            if (null != adapter) {
                a_2.aHlSwCi(item.tag, item.adFormat, adapter.getADT(), adapter.getPriority(), item.placementId, placementId, item.getCurrentEcpm(), adapter.getCreativeID(), adapter.getMaxAdReviewCreativeID());
            }
        }
    };

    /**
     * Arrays.asList gives a fixed-size list; only its values are read.
     */
    @NonNull
    public final List<Integer> retryDelaysMs = Arrays.asList(2000, 4000, 8000, 16000, 32000, 64000);

    /** 按连续失败次数取重试间隔（毫秒） */
    private int getRetryDelay() {
        // When c_2.iNCn() returns 0 or less, the delay is always the last entry, 64000 ms.
        if (c_2.iNCn() <= 0) {
            return retryDelaysMs.get(retryDelaysMs.size() - 1);
        }
        int index = consecutiveFailures - 1;
        if (index >= retryDelaysMs.size()) {
            index = retryDelaysMs.size() - 1;
        }
        // consecutiveFailures of 0 gives index -1, clamped to 0, so 2000 ms.
        if (index < 0) {
            index = 0;
        }
        return retryDelaysMs.get(index);
    }
    
    @NonNull
    public LoadCallback forwardListener = new LoadCallback() {
        @Override
        public final void onLoadComplete(@NonNull AdData data) {
            if (BannerAdPool.this.viewListener != null) {
                BannerAdPool.this.viewListener.onLoadComplete(data);
            }
        }
    };

    public BannerAdPool(@NonNull String adUnitName, @NonNull Activity activity, @NonNull MA2BannerViewKeepOne container) {
        this.adUnitName = adUnitName;
        this.container = container;
        int count = 2;
        // The same count is passed to MA2MaxBannerViewManager before the slots are built.
        MA2MaxBannerViewManager.getInstance().setBannerCount((short) count);
        for (short i = 0; i < count; ++i) {
            BannerSlot slot = new BannerSlot(adUnitName, activity, container);
            slot.setListener(this.loadListener);
            slot.setLoadCallback(this.forwardListener);
            // onAdClosed parses this name back into currentIndex, so it must stay the slot's list
            // index.
            slot.setPlacementName(Short.toString(i));
            this.banners.add(slot);
        }
    }

    private void trackLoadStart(BannerSlot item) {
        MA2BaseAdapter adapter = item.currentAdapter;
        if (null != adapter) {
            // Start time for trackLoadSuccess's cost; it stays 0 if no adapter was present, and
            // then cost is -1.
            loadStartTime = System.currentTimeMillis();
            a_2.aHlSwRt(item.tag, item.adFormat, adapter.getADT(), adapter.getPriority(), item.placementId, placementId, adapter.getCreativeID(), adapter.getMaxAdReviewCreativeID());
        }
    }

    private void trackLoadSuccess(BannerSlot item) {
        MA2BaseAdapter adapter = item.currentAdapter;
        if (null != adapter) {
            String marketplace = "";
            if (adapter instanceof MA2MaxAdapter) {
                marketplace = ((MA2MaxAdapter) adapter).getMaxTestName();
            }
            int cost = 0L != loadStartTime ? (int) (System.currentTimeMillis() - loadStartTime) : -1;
            a_2.aHlSwSc(item.tag, item.adFormat, adapter.getADT(), adapter.getPriority(), item.placementId, placementId, item.getCurrentEcpm(), adapter.getCreativeID(), adapter.getMaxAdReviewCreativeID(), marketplace, item.loadedOrder, cost);
        }
    }

    private void loadCurrentBanner() {
        if (banners.isEmpty()) {
            return;
        }
        if (currentIndex >= banners.size()) {
            currentIndex = 0;
        }
        BannerSlot banner = banners.get(currentIndex);
        int state = banner.getLoadState();
        if (state == 1 || state == 2 || state == 6) {
            return;
        }
        // The slot on screen is not reloaded, because that would replace the view being shown.
        if (currentIndex == lastShownIndex) {
            return;
        }
        banner.startWaterfallAsync();
    }

    public final void scheduleLoad() {
        TaskScheduler.instance.postDelayed(this::loadCurrentBanner, 0L);
    }

    public final void resume() {
        TaskScheduler.instance.postDelayed(this::onResume, 0L);
    }

    public final void pause() {
        TaskScheduler.instance.postDelayed(this::onPause, 0L);
    }

    private void onPause() {
        visible = false;
    }

    public final void destroy() {
        TaskScheduler.instance.postDelayed(this::release, 0L);
    }

    /**
     * After release, banners is empty, so showBanner and loadCurrentBanner return early if still
     * posted, and the pool counts as hidden, so a pending refresh timer or a late load posts no new
     * timer. The slots' adapters are destroyed.
     */
    private void release() {
        listener = null;
        viewListener = null;
        visible = false;
        for (BannerSlot slot : banners) {
            for (MA2BaseAdapter adapter : Arrays.asList(slot.currentAdapter, slot.bestAdapter, slot.maxAdapter)) {
                if (adapter != null) {
                    adapter.onDestroy();
                }
            }
        }
        banners.clear();
        container.removeAllViews();
    }

    private void onResume() {
        visible = true;
        // A resume shows at once only if a show was held back while hidden.
        if (refreshPending) {
            refreshPending = false;
            scheduleShow();
            postRefreshTimer(nextRefreshDelay);
        }
    }

    private void onRefreshTimer() {
        // Cleared first, so the postRefreshTimer below can arm the next timer.
        refreshScheduled = false;
        if (visible) {
            scheduleShow();
            postRefreshTimer(nextRefreshDelay);
        } else {
            refreshPending = true;
        }
    }

    private void startRefreshTimer(float ecpm) {
        if (refreshScheduled) {
            return;
        }
        if (!visible) {
            return;
        }
        refreshScheduled = true;
        // Delay: a non-zero ecpm gives ecpm × 1000 ms. Otherwise the delay is 64000 ms when
        // c_2.iNCn() is 0 or less, and refreshSeconds × 1000 when it is above 0.
        int refreshMs = c_2.iNCn() <= 0 ? 64 * 1000 : refreshSeconds * 1000;
        long delayMs = ecpm != 0 ? (long) (ecpm * 1000) : refreshMs;
        TaskScheduler.instance.postDelayed(this::onRefreshTimer, delayMs);
    }

    public final void postRefreshTimer(float ecpm) {
        TaskScheduler.instance.postDelayed(() -> startRefreshTimer(ecpm), 0L);
    }

    public final void scheduleShow() {
        TaskScheduler.instance.runOnMain(this::showBanner, 0L);
    }

    /**
     * 显示横幅广告 - 负责广告显示逻辑
     */
    private void showBanner() {
        if (banners.isEmpty()) {
            return;
        }
        // 从上次展示位置的下一个开始轮询，找到第一个已就绪的横幅
        int nextIdx = -1 == lastShownIndex || (lastShownIndex + 1) >= banners.size() ? 0 : lastShownIndex + 1;
        int endIdx = -1 == lastShownIndex ? 0 : lastShownIndex;
        boolean hasAd = false;
        View adView = null;
        BannerSlot item = null;
        // Equal only on the first show or with a one-slot pool. If that slot is not ready, next
        // moves on. With two slots, slot 1 is checked in the loop, and slot 0 again after it.
        if (nextIdx == endIdx) {
            item = banners.get(nextIdx);
            boolean ready = item.isReady();
            if (ready) {
                hasAd = true;
                short[] cursorArr = new short[]{priceCursor};
                adView = item.takeAdView(cursorArr);
                // hasAd is set even when the view is null, which ends the search; the null then
                // goes to the error report below.
                if (null != adView) {
                    // getRefreshDelay sees the cursor from before takeAdView moved it, because
                    // priceCursor is updated only on the next line.
                    float ecpm = item.getRefreshDelay(priceCursor);
                    nextRefreshDelay = ecpm;
                }
                priceCursor = cursorArr[0];
            } else {
                ++nextIdx;
                if (nextIdx >= banners.size()) {
                    nextIdx = 0;
                }
            }
        }
        if (!hasAd) {
            // Checks slots from next up to, but not including, end, wrapping at the list end. The
            // last-shown slot at end is tried only after the loop, so it is shown again only if no
            // other slot is ready.
            while (nextIdx != endIdx) {
                item = banners.get(nextIdx);
                boolean ready = item.isReady();
                if (!ready) {
                    ++nextIdx;
                    if (nextIdx >= banners.size()) {
                        nextIdx = 0;
                    }
                    continue;
                }
                short[] cursorArr = new short[]{priceCursor};
                adView = item.takeAdView(cursorArr);
                if (null != adView) {
                    nextRefreshDelay = item.getRefreshDelay(priceCursor);
                }
                priceCursor = cursorArr[0];
                hasAd = true;
                break;
            }
            if (!hasAd) {
                item = banners.get(nextIdx);
                boolean ready = item.isReady();
                if (ready) {
                    short[] cursorArr = new short[]{priceCursor};
                    adView = item.takeAdView(cursorArr);
                    if (null != adView) {
                        nextRefreshDelay = item.getRefreshDelay(priceCursor);
                    }
                    priceCursor = cursorArr[0];
                }
            }
        }
        // With no view, lastShownIndex is unchanged and no load is scheduled; the listener only
        // gets a generic 101 error.
        if (null == adView) {
            if (null != listener) {
                listener.onAdLoadError(adUnitName, new AdError(101, "load banner failed"));
            }
            return;
        }
        if (MJSDK.getIsUseAdHealth()) {
            final BannerSlot finalItem = item;
            TaskScheduler.instance.runAsync(() -> trackLoadStart(finalItem), 0L);
        }
        // After a break or a direct hit, nextIdx indexes the slot whose view is being shown.
        lastShownIndex = nextIdx;
        container.removeAllViews();
        // WRAP_CONTENT in both directions, centered horizontally. The view aligns to the parent
        // bottom when isBrBtm() is true, otherwise to the top.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(14, -1);
        if (a_2.getInstance().isBrBtm()) {
            layoutParams.addRule(12, -1);
        } else {
            layoutParams.addRule(10, -1);
        }
        container.addView(adView, layoutParams);
        if (MJSDK.getIsUseAdHealth()) {
            final BannerSlot slot = item;
            TaskScheduler.instance.runAsync(() -> trackLoadSuccess(slot), 0L);
        }
        if (null != listener) {
            listener.onAdReady(item);
        }
        // Loads the slot at currentIndex; loadCurrentBanner skips it if it is the slot just shown.
        scheduleLoad();
    }
}
