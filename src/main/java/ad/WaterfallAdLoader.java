/*
 * Runs one ad load round as a chain: startWaterfall checks getLoadState, resets per-round fields
 * and starts amazonAdapter; its success or failure starts maxAdapter, and a maxAdapter failure
 * fetches a config from which parseConfigAndLoad builds more adapters by reflection. Each load
 * first retries SDK init every 2 seconds up to a cap, then starts the adapter with a
 * CountDownTimer kept in timerMap. Load callbacks cancel that timer, and the handle* methods set
 * the adapter's loadEnd flag so a late timeout or repeated callback cannot advance the chain
 * twice. Steps flagged for the main thread run inline or through TaskScheduler.postDelayed, others
 * through TaskScheduler.INSTANCE.post.
 */
package ad;

import json.AdInfoBuilder;
import json.JsonList;

import android.app.Activity;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import json.JsonParser;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.amazon.MA2AmazonAdapter;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapter;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.m.t.s.a_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import callback.AdData;
import callback.LoadCallback;

import ad.core.AdError;
import ad.core.AdListener;
import ad.core.BaseAd;

import util.StringUtils;
import util.TaskScheduler;

/**
 * 瀑布流广告加载器
 *
 * 支持 MAX 与 Amazon 适配器的瀑布流广告加载。
 * 子类需实现平台特定的广告加载逻辑和事件处理。
 */
public abstract class WaterfallAdLoader extends BaseAd implements AdData {

    // ========================================================================
    // 字段
    // ========================================================================

    public ArrayList<MA2BaseAdapter> adapterList;
    /**
     * Guards adapterList, which initBaseAdapter and initBaseAdapterWithRetry append to from tasks
     * on different scheduler paths.
     */
    public final Object lock;
    /**
     * One timeout timer per loading adapter. Every load and fail callback cancels and removes its
     * entry, so a timer cannot fire after the outcome is known. Keys are held weakly. The map is
     * synchronized: loads put timers on the serial queue, adapter callbacks remove them on theirs.
     */
    public Map<MA2BaseAdapter, CountDownTimer> timerMap;
    /**
     * Set by setPlacement and passed to the error log when parseConfigAndLoad finds no config.
     */
    @Nullable
    public String placementName;
    /**
     * Stays -1 until a maxAdapter failure copies getWaterFallLoadedLineItemOrder into it; each
     * reset puts it back to -1.
     */
    public int loadedOrder;
    /**
     * Per-round outcome log of "network_reason" and "network_success" strings from
     * handleBaseAdapterFailure and handleBaseAdapterSuccess, sent as JSON by reportTestConfigError
     * and cleared on each reset.
     */
    public JsonList failedLoads;
    /**
     * Reason for the latest maxAdapter failure; reset to the empty string each round.
     */
    public String lastErrorMessage;
    public JsonList successLoads;
    /**
     * Receives onLoadComplete when scheduleNextAdapter ends its polling; when null, the round ends
     * silently.
     */
    @Nullable
    public LoadCallback loadCallback;
    /**
     * Nulled by both reset methods; resetWaterfallLoad then reads it again after clearState to
     * start the round.
     */
    @Nullable
    public MA2AmazonAdapter amazonAdapter;
    /**
     * Nulled by both reset methods; every handle* path loads whatever this holds at that moment,
     * and a null here falls back to requestWaterfall("").
     */
    @Nullable
    public MA2MaxAdapter maxAdapter;
    /**
     * Read by the getCurrent* methods and scheduleNextAdapter; the onClosed handlers destroy it
     * and set it back to null.
     */
    @Nullable
    public MA2BaseAdapter currentAdapter;
    /**
     * Sent with every a_2 call and passed to a_2.rTtACiIo when fetching the config.
     */
    public int adFormat;
    /**
     * Its load results feed handleBaseAdapterSuccess and handleBaseAdapterFailure, so they move
     * the chain on to maxAdapter.
     */
    public AdCallback fallbackListener;
    /**
     * onLoaded and onLoadFailed cast the adapter to MA2MaxAdapter, so these callbacks must only be
     * given MAX adapters.
     */
    public AdCallback healthListener;
    /**
     * Limits parseConfigAndLoad to one failLoad per round on an empty config; startWaterfall's
     * case 6 sets it, while case 1 and both reset methods clear it.
     */
    public boolean errorReported;
    /**
     * startWaterfall compares attemptCount against this to choose resetWaterfallLoadDefault over
     * resetWaterfallLoad; at Integer.MAX_VALUE a short attemptCount, at most 32767, can never
     * reach it.
     */
    public int maxRetryCount;
    public short attemptCount;
    public short sequenceNumber;
    /**
     * Stamped on each adapter through setLoadIndex when its load starts; resetWaterfallLoad raises
     * it once per round through the AdSessionState cast.
     */
    public short loadIndex;
    public short initCounter;

    {
        adapterList = new ArrayList<>();
        lock = new Object();
        timerMap = Collections.synchronizedMap(new WeakHashMap<>());
        loadedOrder = -1;
        failedLoads = new JsonList();
        successLoads = new JsonList();

        // Handles load events for non-MAX adapters. Status codes used here: 1 loading, 2 loaded, 3
        // failed, 4 shown, 5 expired, 0 after error or reset.
        fallbackListener = new AdCallback() {
            @Override
            public void onLoaded(@NonNull MA2BaseAdapter adapter) {
                // handleBaseAdapterSuccess sets loadEnd first, so an AmazonTimeoutTimer that fires
                // before the cancel below finds the load ended and does nothing.
                handleBaseAdapterSuccess(adapter);
                CountDownTimer timer = timerMap.get(adapter);
                if (timer != null) {
                    timer.cancel();
                    timerMap.remove(adapter);
                }
            }

            @Override
            public void onLoadFailed(@NonNull MA2BaseAdapter adapter, @NonNull String reason) {
                // Moves the chain to loadMaxAdapter with no keyword, unless loadEnd was already
                // set for this adapter.
                handleBaseAdapterFailure(adapter, reason);
                CountDownTimer timer = timerMap.get(adapter);
                if (timer != null) {
                    timer.cancel();
                    timerMap.remove(adapter);
                }
            }

            @Override
            public void onShown(@NonNull MA2BaseAdapter adapter) {
                // Show events here only update adapter.status; onClicked and onRewarded do
                // nothing.
                adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOAD_PLAYING;
            }

            @Override
            public void onExpired(@NonNull MA2BaseAdapter adapter) {
                adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOAD_EXPIRED;
            }

            @Override
            public void onShowFailed(@NonNull MA2BaseAdapter adapter, @NonNull String errorMsg) {
                adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_IDLE;
            }

            @Override
            public void onClicked(@NonNull MA2BaseAdapter adapter) {
            }

            @Override
            public void onClosed(@NonNull MA2BaseAdapter adapter) {
                adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_IDLE;
            }

            @Override
            public void onRewarded() {
            }
        };

        healthListener = new AdCallback() {
            @Override
            public void onLoaded(@NonNull MA2BaseAdapter adapter) {

                // The waterfall-unit report is gated on getIsUseAdHealth, but the test-config
                // report below is posted on every load.
                if (MJSDK.getIsUseAdHealth()) {
                    TaskScheduler.INSTANCE.post(() -> reportMaxWaterfallUnit(adapter), 0L);
                }

                TaskScheduler.INSTANCE.post(() -> reportMaxTestConfig(adapter), 0L);

                // This cast runs synchronously and requires an MA2MaxAdapter, unlike the casts
                // inside the posted report tasks, which run later.
                onMaxAdapterLoaded((MA2MaxAdapter) adapter);
                CountDownTimer timer = timerMap.get(adapter);
                if (timer != null) {
                    timer.cancel();
                    timerMap.remove(adapter);
                }
            }

            private void reportMaxTestConfig(MA2BaseAdapter adapter) {
                MA2MaxAdapter maxAdapter = (MA2MaxAdapter) adapter;
                a_2.aHlMxLScTest(adFormat,
                        maxAdapter.getMaxAdunitID(),
                        maxAdapter.getMaxTestName());
            }

            private void reportMaxWaterfallUnit(MA2BaseAdapter adapter) {
                MA2MaxAdapter maxAdapter = (MA2MaxAdapter) adapter;
                a_2.aHlMxLSc(
                        tag, adFormat,
                        maxAdapter.getADT(),
                        placementId,
                        maxAdapter.getMaxWaterFall(),
                        maxAdapter.getWaterFallLatencyMs(),
                        maxAdapter.getMaxAdunitID(),
                        maxAdapter.getMaxTestName());
            }


            @Override
            public void onLoadFailed(@NonNull MA2BaseAdapter adapter, @NonNull String reason) {

                if (MJSDK.getIsUseAdHealth()) {
                    TaskScheduler.INSTANCE.post(() -> reportMaxWaterfall(adapter), 0L);
                }

                // handleMaxAdapterFailure sets loadEnd first, so a MaxTimeoutTimer that fires
                // before the cancel finds nothing left to do.
                handleMaxAdapterFailure((MA2MaxAdapter) adapter, reason);
                CountDownTimer timer = timerMap.get(adapter);
                if (timer != null) {
                    timer.cancel();
                    timerMap.remove(adapter);
                }
            }

            private void reportMaxWaterfall(MA2BaseAdapter adapter) {
                MA2MaxAdapter maxAdapter = (MA2MaxAdapter) adapter;
                a_2.aHlMxLFl(tag, adFormat,
                        maxAdapter.getADT(),
                        placementId,
                        maxAdapter.getMaxWaterFall(),
                        maxAdapter.getWaterFallLatencyMs());
            }

            @Override
            public void onShown(@NonNull MA2BaseAdapter adapter) {
                // Show, expire, show-fail, click, reward and close each call the loader's state
                // methods in the same pairing LoaderEventRelay uses, plus a status update.
                adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOAD_PLAYING;
                onWaterfallEmpty();
                markClicked();
            }

            @Override
            public void onExpired(@NonNull MA2BaseAdapter adapter) {
                adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOAD_EXPIRED;
                markClosed();

            }

            @Override
            public void onShowFailed(@NonNull MA2BaseAdapter adapter, @NonNull String errorMsg) {
                adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_IDLE;
                WaterfallAdLoader.this.onAdapterError(adapter, errorMsg);
                failShow(new AdError(101, errorMsg));
            }

            @Override
            public void onClicked(@NonNull MA2BaseAdapter adapter) {
                WaterfallAdLoader.this.onAdapterReady(adapter);
                notifyLoaded();
            }


            @Override
            public void onRewarded() {
                markPlaying();
            }

            @Override
            public void onClosed(@NonNull MA2BaseAdapter adapter) {
                // onAdapterDestroy sees the closing adapter before currentAdapter, which may be a
                // different object, is destroyed and cleared; reset() runs last.
                onAdapterDestroy(adapter);
                adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_IDLE;
                if (currentAdapter != null) {
                    currentAdapter.onDestroy();
                }
                currentAdapter = null;
                reset();
            }
        };

        errorReported = false;
        maxRetryCount = Integer.MAX_VALUE;
        attemptCount = 0;
        sequenceNumber = 0;
        loadIndex = 0;
        initCounter = 0;
    }

    // ========================================================================
    // 构造方法
    // ========================================================================

    public WaterfallAdLoader(@NonNull String id, @NonNull Activity act) {
        super(id, act);
    }

    // ========================================================================
    // 可覆写方法
    // ========================================================================

    public float getAdWidth() {
        // Unless a subclass overrides these, -1 for width and height goes to setAdSize in
        // loadBaseAdapter.
        return -1f;
    }

    public float getAdHeight() {
        return -1f;
    }

    /**
     * 加载状态类型，由 startWaterfall() 判断是否开始新的加载
     */
    public abstract int getLoadState();

    /**
     * 获取待处理的错误
     * 在 startWaterfall() 一开始调用
     */
    @Nullable
    public abstract AdError getPendingError();

    /**
     * 在 resetWaterfallLoad() 中调用
     */
    public abstract void clearState();

    /**
     * MAX 适配器加载成功时调用
     */
    public abstract void onMaxAdapterLoaded(@NonNull MA2MaxAdapter loader);

    /**
     * 非 MAX 适配器加载成功时调用
     */
    public abstract void onBaseAdapterLoaded(@NonNull MA2BaseAdapter adapter);

    /**
     * 非 MAX 适配器加载失败时调用
     */
    public abstract void onAdapterLoadFailed(@NonNull MA2BaseAdapter adapter, @NonNull String reason);

    /**
     * 在 scheduleNextAdapter() 结束轮询时调用
     */
    public void onLoadFinished() {
    }

    /**
     * Called before failShow when an adapter reports a show failure.
     */
    public void onAdapterError(@NonNull MA2BaseAdapter adapter, @NonNull String reason) {
    }

    /**
     * Called before notifyLoaded when an adapter reports a click.
     */
    public void onAdapterReady(@NonNull MA2BaseAdapter adapter) {
    }

    /**
     * 广告适配器即将销毁时调用
     */
    public void onAdapterDestroy(@NonNull MA2BaseAdapter adapter) {
    }

    /**
     * Called before markClicked when an adapter reports being shown.
     */
    public void onWaterfallEmpty() {
    }

    /**
     * Prepares a config-built adapter and starts its init chain at retry 0; config is the network
     * priority string it was built from, carried unchanged through each retry.
     */
    private void loadBaseAdapter(final MA2BaseAdapter adapter, final String config) {
        adapter.setAdSize(getAdWidth(), getAdHeight());
        if (DebugConfig.config.testMode) {
            adapter.isOpenTestMode = true;
        }
        startBaseAdapterLoad(adapter, config, 0);
    }

    /**
     * Off-main half of MAX init; initMaxWithRetry passes the same adapter as both maxAdapter and
     * fallbackAdapter, so the INIT_ING test reads that adapter's own status.
     */
    private void initMaxAdapter(final MA2MaxAdapter maxAdapter, final Object presetPrice,
                                final MA2MaxAdapter fallbackAdapter, final int retryTimes) {
        maxAdapter.checkAndInitSDK();
        if (MA2BaseAdapter.SDK_INIT_STATUS_INIT_SUCCESS == maxAdapter.getInitStatus()) {
            // SDK已初始化，直接开始加载
            maxAdapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOADING;
            // presetPrice is the amazonAdapter keyword passed by handleBaseAdapterSuccess, or null
            // when this leg follows a failure or a null adapter.
            maxAdapter.setKeyword(presetPrice);
            maxAdapter.setLoadIndex(loadIndex);
            maxAdapter.setAdapterUUID(tag);
            // 上报广告加载开始数据
            if (MJSDK.getIsUseAdHealth() && MJSDK.getIsUseAdHealthLineItem()) {
                TaskScheduler.INSTANCE.post(() -> reportMaxAdapterLoad(maxAdapter), 0L);
            }
            if (maxAdapter.isNeedMainThreadLoad()){
                TaskScheduler.postDelayed(() -> loadMaxAdapterLater(maxAdapter), 0L);
            }else {
                maxAdapter.loadAdWithAdapter();
                // Registering under the adapter key is what lets the load and fail callbacks find
                // and cancel this timer.
                CountDownTimer timer = new MaxTimeoutTimerD(this, maxAdapter);
                timer.start();
                timerMap.put(maxAdapter, timer);
            }

        } else if (MA2BaseAdapter.SDK_INIT_STATUS_INIT_ING == fallbackAdapter.getInitStatus()) {
            // 2秒后重试
            TaskScheduler.postDelayed(
                    () -> retryMaxAdapterWithDelay(maxAdapter, presetPrice, retryTimes),
                    2000L
            );
        } else {
            // SDK初始化失败
            TaskScheduler.postDelayed(() -> failMaxInit(maxAdapter), 0L);
        }
    }

    /**
     * Main-thread leg of initMaxAdapter: starts the load and a 5-minute MaxTimeoutTimerC.
     */
    private void loadMaxAdapterLater(MA2MaxAdapter adapter) {
        adapter.loadAdWithAdapter();
        CountDownTimer timer = new MaxTimeoutTimerC(this, adapter);
        timer.start();
        timerMap.put(adapter, timer);
    }

    /**
     * Reports "init failed" for the off-main MAX init path; like every handleMaxAdapterFailure
     * call with a live adapter, it then requests the config-built adapters.
     */
    private void failMaxInit(MA2MaxAdapter maxAdapter) {
        handleMaxAdapterFailure(maxAdapter, "init failed");
    }

    /**
     * Off-main leg of initMaxWithRetry, used when the adapter does not need the main thread to
     * load.
     */
    private void loadMaxAdapterNow(MA2MaxAdapter maxAdapter) {
        maxAdapter.loadAdWithAdapter();
        CountDownTimer timer = new MaxTimeoutTimerB(this, maxAdapter);
        timer.start();
        timerMap.put(maxAdapter, timer);
    }

    /**
     * Each 2-second INIT_ING retry raises the count and goes back through loadMaxAdapter, so
     * initMaxWithRetry's cap of 20 still applies.
     */
    private void retryMaxAdapter(MA2MaxAdapter maxAdapter, Object presetPrice, int retryTimes) {
        loadMaxAdapter(maxAdapter, presetPrice, retryTimes + 1);
    }

    /**
     * Off-main load leg of initBaseAdapterWithRetry, with a 20-second BaseTimeoutTimerC.
     */
    private void loadBaseAdapterLater(MA2BaseAdapter adapter) {
        adapter.loadAdWithAdapter();
        CountDownTimer timer = new BaseTimeoutTimerC(this, adapter);
        timer.start();
        timerMap.put(adapter, timer);
    }

    /**
     * Retry from the off-main init path; it re-enters initBaseAdapterWithRetry with the count
     * raised by one.
     */
    private void retryBaseAdapterWithDelay(MA2BaseAdapter adapter, String config, int retry) {
        startBaseAdapterLoad(adapter, config, retry + 1);
    }

    /**
     * 初始化 MAX SDK 适配器（带超时检测）
     */
    private void initMaxWithRetry(int retryTimes, MA2MaxAdapter maxAdapter, Object presetPrice) {
        // retryTimes rises by one per 2-second INIT_ING wait, so the cap trips at 21, after about
        // 42 seconds of waiting; a null adapter skips initTimeOut but still goes through the
        // failure call.
        if (retryTimes > 20) {
            if (maxAdapter != null) {
                maxAdapter.initTimeOut();
            }
            handleMaxAdapterFailure(maxAdapter, "init timeout");
            return;
        }

        if (maxAdapter != null) {
            // Main-thread init runs inline because this method already runs as a postDelayed task;
            // otherwise init moves to INSTANCE.post and initMaxAdapter.
            if (maxAdapter.isNeedMainThreadInit()) {
                // 主线程直接执行
                maxAdapter.checkAndInitSDK();
                if (MA2BaseAdapter.SDK_INIT_STATUS_INIT_SUCCESS == maxAdapter.getInitStatus()) {

                    maxAdapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOADING;
                    maxAdapter.setKeyword(presetPrice);
                    maxAdapter.setLoadIndex(loadIndex);
                    maxAdapter.setAdapterUUID(tag);

                    if (MJSDK.getIsUseAdHealth() && MJSDK.getIsUseAdHealthLineItem()) {
                        TaskScheduler.INSTANCE.post(() -> reportMaxLoadStart(maxAdapter), 0L);
                    }

                    // The load follows the adapter's own main-thread flag: inline here with
                    // MaxTimeoutTimerA, or posted off-main to loadMaxAdapterNow.
                    if (maxAdapter.isNeedMainThreadLoad()) {
                        maxAdapter.loadAdWithAdapter();
                        CountDownTimer timer = new MaxTimeoutTimerA(this, maxAdapter);
                        timer.start();
                        timerMap.put(maxAdapter, timer);
                    } else {
                        TaskScheduler.INSTANCE.post(() -> loadMaxAdapterNow(maxAdapter), 0L);
                    }

                } else if (MA2BaseAdapter.SDK_INIT_STATUS_INIT_ING == maxAdapter.getInitStatus()) {
                    TaskScheduler.postDelayed(
                            () -> retryMaxAdapter(maxAdapter, presetPrice, retryTimes),
                            2000L
                    );
                } else {
                    handleMaxAdapterFailure(maxAdapter, "init failed");
                }
            } else {
                // 子线程执行
                TaskScheduler.INSTANCE.post(
                        () -> initMaxAdapter(maxAdapter, presetPrice, maxAdapter, retryTimes),
                        0L
                );
            }
        } else {
            // A null adapter reaches handleMaxAdapterFailure's null branch, which calls
            // requestWaterfall("") and posts hideAdLoadingBackup.
            handleMaxAdapterFailure(maxAdapter, "null adapter");
        }
    }

    /**
     * 初始化 Amazon 适配器（带超时检测）
     */
    private void initAmazonWithRetry(int retryTimes, MA2AmazonAdapter amazonAdapter) {
        // Same 20-retry cap as the MAX path, about 42 seconds of 2-second waits; every failure
        // here, including a null adapter, goes to handleBaseAdapterFailure, which starts
        // maxAdapter instead.
        if (retryTimes > 20) {
            if (amazonAdapter != null) {
                amazonAdapter.initTimeOut();
            }
            handleBaseAdapterFailure(amazonAdapter, "init time out");
            return;
        }

        if (amazonAdapter != null) {
            if (amazonAdapter.isNeedMainThreadInit()) {
                // 主线程直接执行
                amazonAdapter.checkAndInitSDK();
                if (MA2BaseAdapter.SDK_INIT_STATUS_INIT_SUCCESS == amazonAdapter.getInitStatus()) {

                    // Unlike config-built adapters, this adapter is not added to adapterList, and
                    // its status is set without checking whether it was already loading.
                    amazonAdapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOADING;
                    amazonAdapter.setLoadIndex(loadIndex);
                    amazonAdapter.setAdapterUUID(tag);

                    if (MJSDK.getIsUseAdHealth() && MJSDK.getIsUseAdHealthLineItem()) {
                        TaskScheduler.INSTANCE.post(() -> reportAmazonLoadBegin(amazonAdapter), 0L);
                    }

                    if (amazonAdapter.isNeedMainThreadLoad()) {
                        amazonAdapter.loadAdWithAdapter();
                        CountDownTimer timer = new AmazonTimeoutTimerA(this, amazonAdapter);
                        timer.start();
                        timerMap.put(amazonAdapter, timer);
                    } else {
                        TaskScheduler.INSTANCE.post(() -> loadAmazonAdapterLater(amazonAdapter), 0L);
                    }

                } else if (MA2BaseAdapter.SDK_INIT_STATUS_INIT_ING == amazonAdapter.getInitStatus()) {
                    TaskScheduler.postDelayed(
                            () -> retryAmazonLoadDelayed(amazonAdapter, retryTimes),
                            2000L
                    );
                } else {
                    handleBaseAdapterFailure(amazonAdapter, "init failed");
                }
            } else {
                // 子线程执行
                TaskScheduler.INSTANCE.post(
                        () -> initAmazonAdapter(amazonAdapter, retryTimes),
                        0L
                );
            }
        } else {
            // A round with no amazonAdapter ends up here, so resetWaterfallLoad's call with null
            // goes straight on to loadMaxAdapter.
            handleBaseAdapterFailure(amazonAdapter, "null adapter");
        }
    }

    /**
     * 初始化适配器（带超时检测）
     */
    private void initBaseAdapter(MA2BaseAdapter adapter, String config, int retryTimes) {
        // Off-main half of initBaseAdapterWithRetry; the status check keeps retries from adding
        // the same adapter to adapterList again, because nothing on the retry path moves it off
        // LOADING.
        adapter.checkAndInitSDK();
        if (MA2BaseAdapter.MJ_ADS_STATUS_LOADING != adapter.status) {
            adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOADING;
            adapter.setLoadIndex(loadIndex);
            adapter.setAdapterUUID(tag);
            synchronized (lock) {
                adapterList.add(adapter);
            }
        }

        if (MA2BaseAdapter.SDK_INIT_STATUS_INIT_SUCCESS == adapter.getInitStatus()) {
            // SDK已初始化，开始加载广告

            if (MJSDK.getIsUseAdHealth() && MJSDK.getIsUseAdHealthLineItem()) {
                TaskScheduler.INSTANCE.post(() -> reportBaseAdapterInit(adapter), 0L);
            }
            // An adapter that must load on the main thread is posted back through postDelayed to
            // loadBaseAdapterNow; otherwise the load and BaseTimeoutTimerD start inline.
            if (adapter.isNeedMainThreadLoad()) {
                TaskScheduler.postDelayed(() -> loadBaseAdapterNow(adapter), 0L);
            } else {
                adapter.loadAdWithAdapter();
                CountDownTimer timer = new BaseTimeoutTimerD(this, adapter);
                timer.start();
                timerMap.put(adapter, timer);
            }

        } else if (MA2BaseAdapter.SDK_INIT_STATUS_INIT_ING == adapter.getInitStatus()) {
            TaskScheduler.postDelayed(() -> retryBaseAdapterWithDelay(adapter, config, retryTimes), 2000L);
        } else {
            // An init failure waits 1 second before reporting through onAdapterLoadFailed, whereas
            // the MAX and amazonAdapter paths report with no delay.
            TaskScheduler.postDelayed(() -> failBaseInitDelayed(adapter), 1000L);
        }
    }


    private void loadBaseAdapterNow(MA2BaseAdapter adapter) {
        adapter.loadAdWithAdapter();
        CountDownTimer timer = new BaseTimeoutTimerB(this, adapter);
        timer.start();
        timerMap.put(adapter, timer);
    }

    /**
     * Reports init failure to the subclass hook, not to handleBaseAdapterFailure, so no loadEnd
     * flag is set and maxAdapter is not started.
     */
    private void failBaseInit(MA2BaseAdapter adapter) {
        onAdapterLoadFailed(adapter, "init failed");
    }

    /**
     * Same hook call as failBaseInit, reached from the off-main init path.
     */
    private void failBaseInitDelayed(MA2BaseAdapter adapter) {
        onAdapterLoadFailed(adapter, "init failed");
    }

    /**
     * Main-path retry; going through startBaseAdapterLoad makes the cap check in
     * initBaseAdapterWithRetry run again.
     */
    private void retryBaseAdapter(MA2BaseAdapter adapter, String config, int retry) {
        startBaseAdapterLoad(adapter, config, retry + 1);
    }

    /**
     * 初始化适配器（带重试）
     */
    private void initBaseAdapterWithRetry(int retryTimes, MA2BaseAdapter adapter, String config) {
        // The cap is 30 rather than 20: with a 2-second wait per INIT_ING retry it trips at
        // retryTimes 31, about 62 seconds in. adapter must be non-null, since this path has no
        // null branch.
        if (retryTimes > 30) {
            adapter.initTimeOut();
            onAdapterLoadFailed(adapter, "init timeout");
            return;
        }

        if (adapter.isNeedMainThreadInit()) {
            adapter.checkAndInitSDK();
            // On the first pass the adapter is marked LOADING and registered in adapterList;
            // retries find LOADING and skip this block.
            if (MA2BaseAdapter.MJ_ADS_STATUS_LOADING != adapter.status) {
                adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOADING;
                adapter.setLoadIndex(loadIndex);
                adapter.setAdapterUUID(tag);
                synchronized (lock) {
                    adapterList.add(adapter);
                }
            }

            if (MA2BaseAdapter.SDK_INIT_STATUS_INIT_SUCCESS == adapter.getInitStatus()) {
                // SDK已初始化，开始加载广告
                if (MJSDK.getIsUseAdHealth() && MJSDK.getIsUseAdHealthLineItem()) {
                    TaskScheduler.INSTANCE.post(() -> reportBaseAdapterLoad(adapter), 0L);
                }
                if (adapter.isNeedMainThreadLoad()) {
                    adapter.loadAdWithAdapter();
                    CountDownTimer timer = new BaseTimeoutTimerA(this, adapter);
                    timer.start();
                    timerMap.put(adapter, timer);
                } else {
                    TaskScheduler.INSTANCE.post(() -> loadBaseAdapterLater(adapter), 0L);
                }
            } else if (MA2BaseAdapter.SDK_INIT_STATUS_INIT_ING == adapter.getInitStatus()) {
                TaskScheduler.postDelayed(() -> retryBaseAdapter(adapter, config, retryTimes), 2000L);
            } else {
                TaskScheduler.postDelayed(() -> failBaseInit(adapter), 1000L);
            }
        } else {
            // Off-main init goes to initBaseAdapter, which mirrors this branch with the load legs
            // swapped: main-thread loads are posted back, others run inline.
            TaskScheduler.INSTANCE.post(() -> initBaseAdapter(adapter, config, retryTimes), 0L);
        }
    }

    /**
     * 初始化 Amazon 适配器
     */
    private void initAmazonAdapter(MA2AmazonAdapter amazonAdapter, int retryTimes) {
        // Off-main half of initAmazonWithRetry; a main-thread load is posted back to
        // loadAmazonAdapterNow, otherwise the load and AmazonTimeoutTimerB start here.
        amazonAdapter.checkAndInitSDK();
        if (MA2BaseAdapter.SDK_INIT_STATUS_INIT_SUCCESS == amazonAdapter.getInitStatus()) {
            // SDK已初始化，直接开始加载
            amazonAdapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOADING;
            amazonAdapter.setLoadIndex(loadIndex);
            amazonAdapter.setAdapterUUID(tag);
            if (MJSDK.getIsUseAdHealth() && MJSDK.getIsUseAdHealthLineItem()) {
                TaskScheduler.INSTANCE.post(() -> reportAmazonLoadStart(amazonAdapter), 0L);
            }

            if (amazonAdapter.isNeedMainThreadLoad()) {
                TaskScheduler.postDelayed(() -> loadAmazonAdapterNow(amazonAdapter), 0L);
            } else {
                amazonAdapter.loadAdWithAdapter();
                CountDownTimer timer = new AmazonTimeoutTimerB(this, amazonAdapter);
                timer.start();
                timerMap.put(amazonAdapter, timer);
            }

        } else if (MA2BaseAdapter.SDK_INIT_STATUS_INIT_ING == amazonAdapter.getInitStatus()) {
            // 2秒后重试
            TaskScheduler.postDelayed(
                    () -> retryAmazonLoad(amazonAdapter, retryTimes),
                    2000L
            );
        } else {
            // SDK初始化失败
            TaskScheduler.postDelayed(() -> failAmazonInit(amazonAdapter), 0L);
        }
    }

    /**
     * Main-thread leg of initAmazonAdapter, with a 20-second AmazonTimeoutTimerC.
     */
    private void loadAmazonAdapterNow(MA2AmazonAdapter adapter) {
        adapter.loadAdWithAdapter();
        CountDownTimer timer = new AmazonTimeoutTimerC(this, adapter);
        timer.start();
        timerMap.put(adapter, timer);
    }

    /**
     * Off-main leg of initAmazonWithRetry, with a 20-second AmazonTimeoutTimerD.
     */
    private void loadAmazonAdapterLater(MA2AmazonAdapter adapter) {
        adapter.loadAdWithAdapter();
        CountDownTimer timer = new AmazonTimeoutTimerD(this, adapter);
        timer.start();
        timerMap.put(adapter, timer);
    }

    /**
     * An init failure still advances the chain, because handleBaseAdapterFailure starts
     * maxAdapter.
     */
    private void failAmazonInit(MA2AmazonAdapter adapter) {
        handleBaseAdapterFailure(adapter, "init failed");
    }

    /**
     * Both Amazon retry helpers raise the count and re-enter through loadAmazonAdapter, which
     * keeps the 20-retry cap in force.
     */
    private void retryAmazonLoad(MA2AmazonAdapter adapter, int retry) {
        loadAmazonAdapter(adapter, retry + 1);
    }

    private void retryAmazonLoadDelayed(MA2AmazonAdapter adapter, int retry) {
        loadAmazonAdapter(adapter, retry + 1);
    }

    /**
     * Retry from initMaxAdapter's off-main path; it has the same effect as retryMaxAdapter.
     */
    private void retryMaxAdapterWithDelay(MA2MaxAdapter adapter, Object presetPrice, int retry) {
        loadMaxAdapter(adapter, presetPrice, retry + 1);
    }

    // ========================================================================
    // 公共方法
    // ========================================================================

    /**
     * 设置广告位名称
     */
    public final void setPlacement(@Nullable String placement) {
        placementName = placement;
    }

    /**
     * 请求瀑布流配置
     */
    public final void requestWaterfall(@NonNull String netName) {
        // Config fetching and reflective adapter creation run off-main; netName selects the
        // config, and "" is what the null-adapter and default-reset paths pass.
        TaskScheduler.INSTANCE.post(() -> parseConfigAndLoad(netName), 0L);
    }

    /**
     * 开始瀑布流加载
     */
    public final void startWaterfallAsync() {
        // startWaterfall runs as a postDelayed task, not on the caller's stack.
        TaskScheduler.postDelayed(() -> startWaterfall(), 0L);
    }

    /**
     * 设置加载回调
     */
    public final void setLoadCallback(@Nullable LoadCallback callback) {
        loadCallback = callback;
    }

    /**
     * 加载 Amazon 适配器
     */
    public final void loadAmazonAdapter(@Nullable MA2AmazonAdapter amazonAdapter, int retryTimes) {
        // Public entry for the amazonAdapter leg, which starts or continues its retry count; a
        // null adapter is accepted and leads straight to maxAdapter.
        TaskScheduler.postDelayed(() -> initAmazonWithRetry(retryTimes, amazonAdapter), 0L);
    }

    /**
     * presetPrice is handed to setKeyword once the adapter's SDK is ready; retries carry it
     * through unchanged.
     */
    public final void loadMaxAdapter(@Nullable MA2MaxAdapter maxAdapter, @Nullable Object presetPrice, int retryTimes) {
        TaskScheduler.postDelayed(
                () -> initMaxWithRetry(retryTimes, maxAdapter, presetPrice),
                0L
        );
    }

    /**
     * config is passed along unchanged through every retry.
     */
    public final void startBaseAdapterLoad(@NonNull MA2BaseAdapter adapter, @NonNull String config, int retryTimes) {
        TaskScheduler.postDelayed(() -> initBaseAdapterWithRetry(retryTimes, adapter, config), 0L);
    }

    // ========================================================================
    // 回调处理
    // ========================================================================

    /**
     * MAX 广告加载失败
     */
    public final void handleMaxAdapterFailure(@Nullable MA2MaxAdapter maxAdapter, @NonNull String reason) {

        // getLoadEnd makes the first outcome win: later timeouts or repeated failure callbacks for
        // the same adapter change nothing.
        if (maxAdapter != null) {
            if (!maxAdapter.getLoadEnd()) {
                maxAdapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOAD_FAILED;
                maxAdapter.setLoadEnd(true);
                if (MJSDK.getIsUseAdHealth() && MJSDK.getIsUseAdHealthLineItem()) {
                    TaskScheduler.INSTANCE.post(() -> reportMaxLoadFailed(maxAdapter, reason), 0L);
                }
                // The next step is the config named by getTestPriority, which parseConfigAndLoad
                // builds into adapters wired to LoaderEventRelay.
                requestWaterfall(maxAdapter.getTestPriority());
                TaskScheduler.INSTANCE.post(() -> hideAdLoading(), 0L);
                // Both values are kept until the next reset; reportTestConfigError sends
                // lastErrorMessage.
                loadedOrder = maxAdapter.getWaterFallLoadedLineItemOrder();
                lastErrorMessage = reason;
            }
        } else {
            // With no maxAdapter, the config for netName "" is used.
            requestWaterfall("");
            TaskScheduler.INSTANCE.post(() -> hideAdLoadingBackup(), 0L);
        }
    }

    private void reportMaxLoadFailed(MA2MaxAdapter maxAdapter, String reason) {
        a_2.aHlLILFl(
                tag,
                adFormat,
                maxAdapter.getADT(),
                0,
                placementId,
                reason,
                maxAdapter.getLoadLatencyMs());
    }

    private void hideAdLoading() {
        a_2.sdLdRse(adFormat, false);
    }

    /**
     * Makes the same a_2.sdLdRse call as hideAdLoading, posted from the null-adapter branch.
     */
    private void hideAdLoadingBackup() {
        a_2.sdLdRse(adFormat, false);
    }

    private void reportMaxLoadStart(MA2MaxAdapter maxAdapter) {
        a_2.aHlLILRt(
                tag,
                adFormat,
                maxAdapter.getADT(),
                0,
                placementId);
    }

    /**
     * Sends the same call as reportMaxLoadStart; each MAX init path posts one of the two.
     */
    private void reportMaxAdapterLoad(MA2MaxAdapter maxAdapter) {
        a_2.aHlLILRt(
                tag,
                adFormat,
                maxAdapter.getADT(),
                0,
                placementId);
    }

    /**
     * 非 MAX 广告加载失败，转入 MAX 加载
     */
    public final void handleBaseAdapterFailure(@Nullable MA2BaseAdapter adapter, @NonNull String reason) {
        // Same first-outcome-wins rule as the MAX handler, but the next step here is always
        // maxAdapter with no keyword. Example: getAdNetwork "X" with reason "load time out" adds
        // "X_load time out" to failedLoads.
        if (adapter != null) {
            if (!adapter.getLoadEnd()) {
                adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOAD_FAILED;
                adapter.setLoadEnd(true);
                if (MJSDK.getIsUseAdHealth() && MJSDK.getIsUseAdHealthLineItem()) {
                    TaskScheduler.INSTANCE.post(() -> reportBaseAdapterFailed(adapter, reason), 0L);
                }
                // Each failure restarts the maxAdapter leg at retry 0.
                loadMaxAdapter(maxAdapter, null, 0);
                failedLoads.items.add(adapter.getAdNetwork() + "_" + reason);
            }
        } else {
            loadMaxAdapter(maxAdapter, null, 0);
        }
    }

    private void reportBaseAdapterFailed(MA2BaseAdapter adapter, String reason) {
        a_2.aHlLILFl(
                tag,
                adFormat,
                adapter.getADT(),
                0,
                placementId,
                reason,
                adapter.getLoadLatencyMs());
    }

    private void reportAmazonLoadStart(MA2AmazonAdapter adapter) {
        a_2.aHlLILRt(
                tag,
                adFormat,
                adapter.getADT(),
                0,
                placementId);
    }

    /**
     * Identical to reportAmazonLoadStart; each Amazon init path posts one of the two.
     */
    private void reportAmazonLoadBegin(MA2AmazonAdapter adapter) {
        a_2.aHlLILRt(
                tag,
                adFormat,
                adapter.getADT(),
                0,
                placementId);
    }

    /**
     * 广告加载成功，Amazon 的出价关键字传给 MAX 加载
     */
    public final void handleBaseAdapterSuccess(@Nullable MA2BaseAdapter adapter) {
        // A second success, or a success after a failure, returns at once because loadEnd is
        // already set.
        if (adapter != null) {
            if (adapter.getLoadEnd()) {
                return;
            }
            adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS;
            adapter.setLoadEnd(true);
            if (MJSDK.getIsUseAdHealth() && MJSDK.getIsUseAdHealthLineItem()) {
                TaskScheduler.INSTANCE.post(() -> reportLoadPrice(adapter), 0L);
            }
            if (adapter instanceof MA2AmazonAdapter) {
                MA2AmazonAdapter amazonAdapter = (MA2AmazonAdapter) adapter;
                // getKeyWord is evaluated as an argument before resetKeyWord runs, so the value
                // taken here is what the posted MAX load receives. A success from any other
                // adapter type does not start maxAdapter.
                loadMaxAdapter(maxAdapter, amazonAdapter.getKeyWord(), 0);
                amazonAdapter.resetKeyWord();
            }
            // Successes are recorded in failedLoads too, as "network_success".
            failedLoads.items.add(adapter.getAdNetwork() + "_success");
        } else {
            loadMaxAdapter(maxAdapter, null, 0);
        }
    }

    /**
     * The price string comes from the loader's amazonAdapter field, not from adapter, and is ""
     * when no amazonAdapter is set.
     */
    private void reportLoadPrice(MA2BaseAdapter adapter) {
        String keyword = amazonAdapter != null ? amazonAdapter.getKeyWordPrice() : "";
        a_2.aHlLILSc(
                tag,
                adFormat,
                adapter.getADT(),
                adapter.getPriority(),
                placementId,
                adapter.getLoadLatencyMs(),
                keyword);
    }

    private void reportBaseAdapterInit(MA2BaseAdapter adapter) {
        a_2.aHlLILRt(
                tag,
                adFormat,
                adapter.getADT(),
                adapter.getPriority(),
                placementId);
    }

    private void reportBaseAdapterLoad(MA2BaseAdapter adapter) {
        a_2.aHlLILRt(
                tag,
                adFormat,
                adapter.getADT(),
                adapter.getPriority(),
                placementId);
    }

    /**
     * Sends failedLoads as JSON together with lastErrorMessage and getElapsedTime().
     */
    private void reportTestConfigError() {
        a_2.aHlLFl(
                tag,
                adFormat,
                placementId,
                "test config error",
                getElapsedTime(),
                failedLoads.toJson(),
                lastErrorMessage,
                "config error");
    }

    // ========================================================================
    // 私有方法
    // ========================================================================

    /**
     * 解析配置并创建适配器
     */
    @SuppressWarnings("unchecked")
    private void parseConfigAndLoad(@NonNull String netWorkPriority) {
        // An empty config fails the load once per round: errorReported stays true until
        // startWaterfall's case 1 or a reset clears it, so later empty configs only log.
        String config = a_2.rTtACiIo(netWorkPriority, adFormat);
        if (StringUtils.isEmpty(config)) {
            LogUtil.logErrorFormat("ma2", placementName, "inter test config error");
            if (!errorReported) {
                errorReported = true;
                if (MJSDK.getIsUseAdHealth()) {
                    TaskScheduler.INSTANCE.post(() -> reportTestConfigError(), 0L);
                }
                failLoad(new AdError(101, "status unknown error"));
            }
            return;
        }

        JsonList jsonBeans = JsonParser.parse(config);
        boolean hasError = false;

        // Items must be AdInfoBuilder objects, because the unchecked cast is checked only during
        // iteration, outside the try; entries without a "class" key are skipped silently.
        for (AdInfoBuilder bean : (List<AdInfoBuilder>) (List) jsonBeans.items) {
            if (bean.containsKey("class")) {
                try {
                    // The named class needs an accessible constructor taking (Activity,
                    // MA2AdapterInfo, AdCallback); it receives a new LoaderEventRelay, so its
                    // events reach the subclass hooks.
                    MA2BaseAdapter adapter = (MA2BaseAdapter) Class.forName(bean.getString("class")).asSubclass(MA2BaseAdapter.class)
                            .getDeclaredConstructor(Activity.class, MA2BaseAdapter.MA2AdapterInfo.class, AdCallback.class)
                            .newInstance(activityRef.get(), MA2BaseAdapter.MA2AdapterInfo.CreateFromJsonObject(bean), new LoaderEventRelay(this));
                    TaskScheduler.postDelayed(() -> loadBaseAdapter(adapter, netWorkPriority), 0L);
                } catch (Exception e) {
                    // One bad entry does not stop the others: the loop continues, and adapters
                    // already built still load.
                    hasError = true;
                }
            }
        }
        if (hasError) {
            // Any number of failed constructions leads to one notifyNoFill after the loop.
            TaskScheduler.postDelayed(this::notifyNoFill, 0L);
        }
    }

    /**
     * Casts to AdSessionState, so this only works when the loader is that subclass.
     */
    private void notifyNoFill() {
        ((AdSessionState) this).advanceWaterfall();
    }

    /**
     * 重置瀑布流状态
     */
    private void resetWaterfallLoad() {
        // Per-round fields are cleared before clearState, so clearState sees a blank round and is
        // the only step here that can set amazonAdapter and maxAdapter again.
        errorReported = false;
        amazonAdapter = null;
        maxAdapter = null;
        loadedOrder = -1;
        failedLoads.items.clear();
        lastErrorMessage = "";
        successLoads.items.clear();
        clearState();
        ((AdSessionState) this).loadIndex++;
        // clearState leaves amazonAdapter null when there is no Amazon config or the mode-6
        // config is blank.
        if (DebugConfig.config.testMode && amazonAdapter != null) {
            amazonAdapter.isOpenTestMode = true;
        }
        // The retry count restarts at 0 for the new round.
        loadAmazonAdapter(amazonAdapter, 0);
    }

    /**
     * 重置瀑布流状态（默认配置）
     */
    private void resetWaterfallLoadDefault() {
        // Skips clearState and the amazonAdapter and maxAdapter legs, going straight to the config
        // for netName "" through requestWaterfall.
        errorReported = false;
        amazonAdapter = null;
        maxAdapter = null;
        loadedOrder = -1;
        failedLoads.items.clear();
        lastErrorMessage = "";
        successLoads.items.clear();
        ((AdSessionState) this).loadIndex++;
        requestWaterfall("");
    }

    /**
     * 启动瀑布流加载
     */
    private void startWaterfall() {
        // A pending error short-circuits the round and is passed to the listener instead of
        // loading.
        AdError pendingError = getPendingError();
        if (pendingError == null) {
            // States 0, 3 and 5 start a new round; 1 leaves the running round alone; 2 and 4
            // replay markReady or markClicked; 6 fails at once; any other value starts a round
            // without touching state.
            switch (getLoadState()) {
                case 0:
                case 5:
                case 3:
                    state = 1;
                    break;
                case 1:
                    state = 1;
                    errorReported = false;
                    return;
                case 6:
                    errorReported = true;
                    failLoad(new AdError(101, "status unknown error"));
                    return;
                case 2:
                    state = 2;
                    markReady();
                    return;
                case 4:
                    state = 4;
                    markClicked();
                    return;
                default:
                    break;
            }
            loadTimeMillis = System.currentTimeMillis();
            // A fresh tag per round; it is stamped on each adapter via setAdapterUUID and sent
            // with every a_2 call, which ties them to this round.
            tag = UUID.randomUUID().toString();
            // The start report needs getIsUseAdHealth; the report posted next does not.
            if (MJSDK.getIsUseAdHealth()) {
                TaskScheduler.INSTANCE.post(() -> reportWaterfallStart(), 0L);
            }

            TaskScheduler.INSTANCE.post(() -> reportWaterfallEnd(), 0L);

            // The reset runs as a posted task, queued after the two report tasks above.
            if (attemptCount >= maxRetryCount) {
                TaskScheduler.INSTANCE.post(() -> resetWaterfallLoadDefault(), 0L);
            } else {
                TaskScheduler.INSTANCE.post(() -> resetWaterfallLoad(), 0L);
            }
        } else {
            TaskScheduler.postDelayed(() -> notifyError(pendingError), 0L);
        }
    }

    private void reportWaterfallEnd() {
        a_2.aLdRt(adFormat);
    }

    private void reportWaterfallStart() {
        a_2.aHlLRt(
                tag,
                adFormat,
                placementId);
    }

    /**
     * 通知加载错误
     */
    private void notifyError(@NonNull AdError error) {
        // listener is read once into a local, so a concurrent change cannot null it between the
        // check and the call.
        AdListener l = listener;
        if (l != null) {
            l.onAdLoadError(placementId, error);
        }
    }

    /**
     * 等待当前适配器给出出价后结束加载，最多轮询 5 次
     */
    public final void scheduleNextAdapter(short currentIndex, short minPriority) {
        // Polls currentAdapter until its getPostPriority is no longer -1, waiting minPriority
        // milliseconds between checks and giving up at index 5. Example from index 0 with
        // minPriority 200: checks at 0, 200, 400, 600 and 800 ms, then index 5 at about 1000 ms
        // finishes regardless.
        MA2BaseAdapter adapter = currentAdapter;

        // Every exit, whether the cap, a missing adapter or a known price, calls onLoadFinished
        // and then loadCallback.onLoadComplete.
        if (currentIndex >= 5 || adapter == null) {
            this.onLoadFinished();
            if (loadCallback != null) {
                loadCallback.onLoadComplete(this);
            }
        } else if (-1 == adapter.getPostPriority()) {
            TaskScheduler.postDelayed(() -> retryWaterfallStep(currentIndex, minPriority), minPriority);
        } else {
            this.onLoadFinished();
            if (loadCallback != null) {
                loadCallback.onLoadComplete(this);
            }
        }
    }

    private void retryWaterfallStep(short currentIndex, short minPriority) {
        scheduleNextAdapter((short) (currentIndex + 1), minPriority);
    }

    // ========================================================================
    // 当前广告信息
    // ========================================================================

    /**
     * 获取当前广告网络名称
     */
    public final @NonNull String getCurrentNetworkName() {
        // Reads currentAdapter once so it cannot turn null between check and use; a null adapter
        // or a blank network name gives "unknown".
        MA2BaseAdapter adapter = currentAdapter;
        if (adapter != null) {
            String networkName = adapter.getAdNetwork();
            if (!StringUtils.isBlank(networkName)) {
                return networkName;
            }
        }
        return "unknown";
    }

    /**
     * 获取当前 eCPM
     */
    public final double getCurrentEcpm() {
        // Falls back to getPriority when getPostPriority is 0 or below, including the -1 that
        // scheduleNextAdapter waits on, and divides by 1,000,000: 2500000 gives 2.5; no adapter
        // gives 0.0.
        MA2BaseAdapter adapter = currentAdapter;
        if (adapter != null) {
            int postPriority = adapter.getPostPriority();
            if (postPriority <= 0) {
                postPriority = adapter.getPriority();
            }
            return ((double) postPriority) / 1000000.0;
        }
        return 0.0;
    }

    /**
     * 获取当前广告ID
     */
    public final @NonNull String getCurrentAdId() {
        // Same fallback rule as getCurrentNetworkName: "unknown" for no adapter or a blank ID.
        MA2BaseAdapter adapter = currentAdapter;
        if (adapter != null) {
            String adId = adapter.getID();
            if (!StringUtils.isBlank(adId)) {
                return adId;
            }
        }
        return "unknown";
    }

}
