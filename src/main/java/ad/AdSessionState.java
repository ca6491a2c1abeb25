/*
 * Decides when one ad load session ends, as each adapter reports back, by choosing between
 * markReady and failLoad. Failure and base-adapter success callbacks mark the adapter as ended and
 * remove it from adapterList under lock. They record it in successLoads, and then call
 * advanceWaterfall to settle the outcome. The max-adapter callback calls requestWaterfall and may
 * mark the session ready itself. bestAdapter, the max adapter's status, errorReported, loadedOrder
 * and lastErrorMessage are shared between these paths. The a_2 calls are queued with
 * TaskScheduler.runAsync, so they read those fields when they run, not when they are queued.
 */
package ad;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapter;
import com.facebook.m.t.s.a_2;

import ad.core.AdError;

import util.TaskScheduler;

/**
 * 广告会话状态管理类
 * 职责：
 * 适配器优先级和回调状态管理
 */
public abstract class AdSessionState extends WaterfallAdLoader {

    /**
     * The winning base adapter so far: null until the first base adapter loads, then replaced only
     * by a higher-ranked one. A non-null value alone lets advanceWaterfall call markReady.
     */
    @Nullable
    public MA2BaseAdapter bestAdapter;

    public AdSessionState(@NonNull String adUnitName, @NonNull Activity activity) {
        super(adUnitName, activity);
    }

    // ========== 埋点track辅助方法 ==========

    /** 适配器加载失败埋点 */
    private void trackLoadFailedWithError(MA2BaseAdapter adapter, String errorMsg) {
        a_2.aHlLILFl(tag, adFormat, adapter.getADT(), adapter.getPriority(), placementId, errorMsg, adapter.getLoadLatencyMs());
    }

    /** Max适配器加载成功埋点（含Amazon关键词价格） */
    private void trackWinnerLatency(MA2MaxAdapter maxAdapter) {
        // An empty string is passed when there is no amazonAdapter.
        String keyword = amazonAdapter != null ? amazonAdapter.getKeyWordPrice() : "";
        a_2.aHlLILSc(tag, adFormat, maxAdapter.getADT(), maxAdapter.getPriority(), placementId, maxAdapter.getLoadLatencyMs(), keyword);
    }

    /** Max适配器加载成功后的瀑布流成功埋点 */
    private void trackWaterfallSuccess(MA2MaxAdapter maxAdapter) {
        // Reads the line-item order from the adapter itself, because the loadedOrder field is
        // assigned only at the end of onMaxAdapterLoaded, after this task is queued.
        a_2.aHlLSc(tag, adFormat, maxAdapter.getADT(), placementId, false, getElapsedTime(), maxAdapter.getWaterFallLoadedLineItemOrder(), failedLoads.toJson(), lastErrorMessage);
    }

    /** 广告适配器成功加载延迟追踪 */
    private void trackAdapterLatency(MA2BaseAdapter adapter) {
        String keyword = amazonAdapter != null ? amazonAdapter.getKeyWordPrice() : "";
        a_2.aHlLILSc(tag, adFormat, adapter.getADT(), adapter.getPriority(), placementId, adapter.getLoadLatencyMs(), keyword);
    }

    /** 瀑布流加载失败埋点（适配器列表为空） */
    private void trackWaterfallFailed() {
        a_2.aHlLFl(tag, adFormat, placementId, "load failed", getElapsedTime(), failedLoads.toJson(), lastErrorMessage, successLoads.toJson());
    }

    /** 瀑布流加载失败埋点（无后续适配器） */
    private void trackWaterfallFailedEmpty() {
        a_2.aHlLFl(tag, adFormat, placementId, "load failed", getElapsedTime(), failedLoads.toJson(), lastErrorMessage, successLoads.toJson());
    }

    /** 加载结果上报：失败 */
    private void trackNoAdapterResult() {
        a_2.mFaLdRse(adFormat, false);
    }

    /** 瀑布流加载失败埋点 */
    private void trackFailedNoAdapters() {
        a_2.aHlLFl(tag, adFormat, placementId, "load failed", getElapsedTime(), failedLoads.toJson(), lastErrorMessage, successLoads.toJson());
    }

    /** 适配器队列为空时的加载成功埋点 */
    private void trackNoWinnerSuccess() {
        // Marketplace falls back in order: bestAdapter's ADT, then the max adapter's ADT only if
        // its status is LOAD_SUCCESS, else an empty string.
        MA2BaseAdapter adapter = bestAdapter;
        String marketplace;
        if (adapter != null) {
            marketplace = adapter.getADT();
        } else {
            MA2MaxAdapter max = this.maxAdapter;
            marketplace = max != null && MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS == max.status ? max.getADT() : "";
        }
        // loadedOrder and lastErrorMessage are read when this task runs, so they hold whatever
        // onMaxAdapterLoaded stored last.
        a_2.aHlLSc(tag, adFormat, marketplace, placementId, true, getElapsedTime(), loadedOrder, failedLoads.toJson(), lastErrorMessage);
    }

    /** 加载结果上报：失败 */
    private void trackNoWinnerFailed() {
        a_2.mFaLdRse(adFormat, false);
    }

    /** 加载成功埋点 */
    private void trackNoWinnerLoaded() {
        MA2BaseAdapter adapter = bestAdapter;
        String marketplace;
        if (adapter != null) {
            marketplace = adapter.getADT();
        } else {
            MA2MaxAdapter max = this.maxAdapter;
            marketplace = max != null && MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS == max.status ? max.getADT() : "";
        }
        a_2.aHlLSc(tag, adFormat, marketplace, placementId, false, getElapsedTime(), loadedOrder, failedLoads.toJson(), lastErrorMessage);
    }

    /** 所有适配器返回后的埋点 */
    private void trackNoWinnerOrdered() {
        a_2.aHlLSctb(tag, adFormat, placementId, successLoads.toJson());
    }

    /** 加载结果上报：成功 */
    private void trackFirstLoaded() {
        a_2.sdLdRse(adFormat, true);
    }

    /** 加载结果上报：失败 */
    private void trackWaterfallEnd() {
        a_2.mFaLdRse(adFormat, false);
    }

    /** 所有适配器返回后的埋点 */
    private void trackAllLoaded() {
        a_2.aHlLSctb(tag, adFormat, placementId, successLoads.toJson());
    }

    // ========== 核心方法 ==========

    /** 推进瀑布流：已有可用广告时回调成功，全部失败时回调失败 */
    public final void advanceWaterfall() {
        // errorReported is set before every markReady or failLoad below. Each adapter callback
        // re-enters here, but a session still reports only one outcome.
        if (errorReported) {
            return;
        }

        // With loadIndex above sequenceNumber, the session resolves as soon as any ad is
        // available, or fails once no adapter that counts is left. Otherwise, the else branch
        // waits until adapterList is empty.
        if (loadIndex > sequenceNumber) {
            // A max adapter counts as an available ad only when its status is LOAD_SUCCESS; one
            // that merely exists does not.
            if (bestAdapter != null || (null != maxAdapter && MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS == maxAdapter.status)) {
                errorReported = true;
                if (MJSDK.getIsUseAdHealth()) {
                    TaskScheduler.instance.runAsync(this::trackNoWinnerLoaded, 0L);
                }
                markReady();
                return;
            }
            // Nothing is pending and no ad has loaded, so the session fails with code 101.
            if (adapterList.isEmpty()) {
                errorReported = true;
                if (MJSDK.getIsUseAdHealth()) {
                    TaskScheduler.instance.runAsync(this::trackWaterfallFailed, 0L);
                }
                // This report is queued whatever getIsUseAdHealth returns, unlike the one just
                // above it.
                TaskScheduler.instance.runAsync(this::trackWaterfallEnd, 0L);
                failLoad(new AdError(101, "load failed"));
                return;
            }
            boolean hasNext = false;
            // Read under the same lock the callbacks use to remove entries from adapterList.
            synchronized (lock) {
                for (MA2BaseAdapter adapter : adapterList) {
                    // Only adapters whose load index is above initCounter count as still pending.
                    // Example: with initCounter 2 and remaining load indexes 1 and 2, hasNext
                    // stays false and the session fails now.
                    if (adapter != null && adapter.getLoadIndex() > initCounter) {
                        hasNext = true;
                        break;
                    }
                }
            }
            // When hasNext is true, the method returns with no outcome, and a later callback from
            // that adapter comes back here.
            if (!hasNext) {
                errorReported = true;
                if (MJSDK.getIsUseAdHealth()) {
                    TaskScheduler.instance.runAsync(this::trackWaterfallFailedEmpty, 0L);
                }
                TaskScheduler.instance.runAsync(this::trackNoAdapterResult, 0L);
                failLoad(new AdError(101, "load failed"));
            }
        } else {
            // While adapterList still has entries, this branch does nothing and waits for the rest
            // of the callbacks.
            if (adapterList.isEmpty()) {
                // bestAdapter is checked before the max adapter; both paths queue the same report
                // and end in markReady.
                if (bestAdapter != null) {
                    errorReported = true;
                    if (MJSDK.getIsUseAdHealth()) {
                        TaskScheduler.instance.runAsync(this::trackNoWinnerSuccess, 0L);
                    }
                    markReady();
                    return;
                }
                if (maxAdapter != null && MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS == maxAdapter.status) {
                    errorReported = true;
                    if (MJSDK.getIsUseAdHealth()) {
                        TaskScheduler.instance.runAsync(this::trackNoWinnerSuccess, 0L);
                    }
                    markReady();
                    return;
                }
                errorReported = true;
                if (MJSDK.getIsUseAdHealth()) {
                    TaskScheduler.instance.runAsync(this::trackFailedNoAdapters, 0L);
                }
                TaskScheduler.instance.runAsync(this::trackNoWinnerFailed, 0L);
                failLoad(new AdError(101, "load failed"));
            }
        }
    }

    @Override
    public final void onAdapterLoadFailed(@NonNull MA2BaseAdapter adapter, @NonNull String errorMsg) {
        // Both callbacks set load end, so a second report for the same adapter, success or
        // failure, is ignored.
        if (adapter.getLoadEnd()) {
            return;
        }

        adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOAD_FAILED;
        adapter.setLoadEnd(true);

        if (MJSDK.getIsUseAdHealth()) {
            if (MJSDK.getIsUseAdHealthLineItem()) {
                TaskScheduler.instance.runAsync(() -> trackLoadFailedWithError(adapter, errorMsg), 0L);
            }
        }

        // The failed adapter is destroyed before it leaves adapterList, and it is never kept as
        // bestAdapter.
        adapter.onDestroy();

        synchronized (lock) {
            adapterList.remove(adapter);
        }

        // Only adapters with a load index above initCounter are recorded in successLoads and
        // push the waterfall. Others are only removed.
        if (adapter.getLoadIndex() > initCounter) {
            // Failures are also recorded in successLoads, as the ad network name followed by "_"
            // and the error text.
            successLoads.entries.add(adapter.getAdNetwork() + "_" + errorMsg);
            // Queued only when this removal emptied adapterList and an ad is already available.
            if ((null != bestAdapter || (null != maxAdapter && MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS == maxAdapter.status)) && adapterList.isEmpty()) {
                if (MJSDK.getIsUseAdHealth()) {
                    TaskScheduler.instance.runAsync(this::trackAllLoaded, 0L);
                }
            }
        }

        // An adapter at or below initCounter is removed without pushing the waterfall.
        if (adapter.getLoadIndex() > initCounter) {
            advanceWaterfall();
        }
    }

    @Override
    public final void onBaseAdapterLoaded(@NonNull MA2BaseAdapter adapter) {
        if (adapter.getLoadEnd()) {
            return;
        }

        // Status is set before the ranking below, so a losing adapter still ends with LOAD_SUCCESS
        // before it is destroyed.
        adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS;
        adapter.setLoadEnd(true);

        if (MJSDK.getIsUseAdHealth()) {
            if (MJSDK.getIsUseAdHealthLineItem()) {
                TaskScheduler.instance.runAsync(() -> trackAdapterLatency(adapter), 0L);
            }
        }

        // Keeps the highest getPriority(), with ties going to the higher getPriority2(), and
        // destroys the loser. Example: best 5/3, new 5/4 replaces it; new 4/9 does not; equal on
        // both keeps the current one.
        if (bestAdapter == null) {
            bestAdapter = adapter;
        } else {
            if (adapter.getPriority() > bestAdapter.getPriority()) {
                bestAdapter.onDestroy();
                bestAdapter = adapter;
            } else if (adapter.getPriority() == bestAdapter.getPriority() && adapter.getPriority2() > bestAdapter.getPriority2()) {
                bestAdapter.onDestroy();
                bestAdapter = adapter;
            } else {
                adapter.onDestroy();
            }
        }

        // Removed whether it won or lost, so adapterList keeps only adapters that have not
        // reported.
        synchronized (lock) {
            adapterList.remove(adapter);
        }

        if (adapter.getLoadIndex() > initCounter) {
            successLoads.entries.add(adapter.getAdNetwork() + "_success");
            if ((null != bestAdapter || (null != maxAdapter && MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS == maxAdapter.status)) && adapterList.isEmpty()) {
                if (MJSDK.getIsUseAdHealth()) {
                    TaskScheduler.instance.runAsync(this::trackNoWinnerOrdered, 0L);
                }
            }
        }

        // Unlike the failure path, this runs whatever the load index is.
        advanceWaterfall();
    }

    @Override
    public final void onMaxAdapterLoaded(@NonNull MA2MaxAdapter maxAdapter) {
        if (maxAdapter.getLoadEnd()) {
            return;
        }

        maxAdapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS;
        maxAdapter.setLoadEnd(true);

        if (MJSDK.getIsUseAdHealth()) {
            if (MJSDK.getIsUseAdHealthLineItem()) {
                TaskScheduler.instance.runAsync(() -> trackWinnerLatency(maxAdapter), 0L);
            }
        }

        // requestWaterfall gets the max adapter's test priority before readiness is checked.
        requestWaterfall(maxAdapter.getTestPriority());

        // When loadIndex is not above sequenceNumber, the max success does not settle the session
        // here. advanceWaterfall later sees its LOAD_SUCCESS status once adapterList is empty.
        if (!errorReported) {
            if (loadIndex > sequenceNumber) {
                // Setting errorReported here makes every later advanceWaterfall call return at
                // once.
                errorReported = true;
                if (MJSDK.getIsUseAdHealth()) {
                    TaskScheduler.instance.runAsync(() -> trackWaterfallSuccess(maxAdapter), 0L);
                }
                markReady();
            }
        }
        // Queued whatever the ad-health flags are, and whether or not this call settled the
        // session.
        TaskScheduler.instance.runAsync(this::trackFirstLoaded, 0L);
        // Stored for the trackNoWinner reports, which advanceWaterfall may queue later.
        loadedOrder = maxAdapter.getWaterFallLoadedLineItemOrder();
        lastErrorMessage = "success";
    }
}
