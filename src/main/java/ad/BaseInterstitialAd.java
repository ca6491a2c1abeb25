/*
 * Shows a loaded interstitial and sends load, show and play timings to a_2, mostly only when
 * MJSDK.getIsUseAdHealth() is true. showAd defers to doShowAd, which plays bestAdapter if it is
 * loaded and ready, else maxAdapter, else fails with error 114. A show sets state 4 and moves
 * initCounter up to loadIndex, and isReady, getPendingError and getLoadState read those fields,
 * together with the inherited adapter fields, to decide what a caller may do next. Every report
 * runs later as a TaskScheduler task, so it reads currentAdapter and placement as they are when
 * the task runs.
 */
package ad;

import json.AdInfoBuilder;
import json.JsonList;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.core.AdError;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapter;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.m.t.s.a_2;

import json.JsonParser;

import util.StringUtils;
import util.TaskScheduler;

public abstract class BaseInterstitialAd extends AdSessionState {
    @Nullable public String placement;
    /**
     * Set by onWaterfallEmpty; while it is still 0, reportLoadResult reports a duration of -1
     * instead of a time since the epoch.
     */
    public long loadStartTime = 0;
    /**
     * Set when a show report runs; 0 makes the play time in reportPlayFinish and
     * reportPlayEndStats -1.
     */
    public long showStartTime = 0;
    /**
     * Null makes getPendingError return 101 for every state and getLoadState return 6 unless
     * amazonAdapter already decided.
     */
    @Nullable public AdInfoBuilder config;

    public BaseInterstitialAd(@NonNull String placementId, @NonNull Activity activity) {
        super(placementId, activity);
    }

    private void reportLoadResult(String adt, int priority, String creativeID, String maxAdReviewCreativeID) {
        // For example, a start at 1000 and a current time of 1250 give 250 ms; the long difference
        // is narrowed to int.
        int loadDuration = this.loadStartTime != 0 ? (int)(System.currentTimeMillis() - this.loadStartTime) : -1;
        a_2.aHlSwCl(this.tag, this.adFormat, adt, priority, this.placementId, this.placement, this.getCurrentEcpm(), creativeID, maxAdReviewCreativeID, loadDuration);
    }

    private void reportPlayFinish(String adt, String errorMsg) {
        int playTime = this.showStartTime != 0 ? (int)(System.currentTimeMillis() - this.showStartTime) : -1;
        a_2.aHlSwFl(this.tag, this.adFormat, adt, this.placementId, this.placement, playTime, errorMsg);
    }

    private void reportShowStart(String placement) {
        // Copied to a local so that the null check and the calls below use the same adapter even
        // if the field changes before this task runs.
        final MA2BaseAdapter adapter = this.currentAdapter;
        if (adapter != null) {
            this.showStartTime = System.currentTimeMillis();
            final String adt = adapter.getADT();
            a_2.aHlSwRt(this.tag, this.adFormat, adt, adapter.getPriority(), this.placementId, placement, adapter.getCreativeID(), adapter.getMaxAdReviewCreativeID());
        }
    }

    private void doShowAd(String placement) {
        // bestAdapter needs all three of these: it exists, its status is LOAD_SUCCESS and its
        // isReady() is true.
        if (this.bestAdapter != null && MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS == this.bestAdapter.status && this.bestAdapter.isReady()) {
            this.currentAdapter = this.bestAdapter;
            // Cleared so that isReady and getLoadState no longer count this adapter as a loaded
            // ad.
            this.bestAdapter = null;
            // A maxAdapter that is also loaded is dropped unused, and attemptCount goes up by one.
            if (this.maxAdapter != null && MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS == this.maxAdapter.status) {
                this.attemptCount += 1;
                this.maxAdapter = null;
            }

            // Stored before the reports are scheduled, because reportAdapterReady and
            // reportPlayEndStats read this field instead of taking a parameter.
            this.placement = placement;
            if (MJSDK.getIsUseAdHealth()) {
                TaskScheduler.INSTANCE.schedule(()-> this.reportShowStart(placement), 0);
            }

            this.currentAdapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOAD_PLAYING;
            // getLoadState counts an adapter as newly loaded only if its getLoadIndex() exceeds
            // initCounter. With loadIndex 5, an adapter with load index 5 stops counting after
            // this show, while one with index 6 still counts.
            this.initCounter = this.loadIndex;
            // State 4 makes getPendingError return 113 and isReady return false, because isReady
            // needs state 2.
            this.state = 4;

            if (!this.adapterList.isEmpty()) {
                // The loop appends to the shared successLoads under lock, which getLoadState also
                // holds while it walks adapterList.
                synchronized(this.lock) {
                    for (MA2BaseAdapter adapter : this.adapterList) {
                        JsonList loads = this.successLoads;
                        String adNetworkKey = adapter.getAdNetwork() + "_mj1";
                        loads.items.add(adNetworkKey);
                    }
                }

                if (MJSDK.getIsUseAdHealth()) {
                    // Sends successLoads as a JSON string through a_2 after the loop has finished
                    // adding entries.
                    TaskScheduler.INSTANCE.schedule(()-> reportLoadStatus(), 0);
                }
            }

            // show() runs last, so the status and state above are already set when it is called.
            this.currentAdapter.show();
        } else {
            // Fallback path: unlike the first branch, maxAdapter is not cleared here and
            // attemptCount does not change.
            if (this.maxAdapter != null && MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS == this.maxAdapter.status && this.maxAdapter.isReady()) {
                this.currentAdapter = this.maxAdapter;
                this.placement = placement;
                if (MJSDK.getIsUseAdHealth()) {
                    TaskScheduler.INSTANCE.schedule(() -> this.reportDisplayStart(placement), 0);
                }

                this.maxAdapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOAD_PLAYING;
                this.initCounter = this.loadIndex;
                this.state = 4;

                if (!this.adapterList.isEmpty()) {
                    synchronized(this.lock) {
                        for (MA2BaseAdapter finalAdapter : this.adapterList) {
                            JsonList loads = this.successLoads;
                            String adNetworkKey = finalAdapter.getAdNetwork() + "_mj1";
                            loads.items.add(adNetworkKey);
                        }
                    }

                    if (MJSDK.getIsUseAdHealth()) {
                        TaskScheduler.INSTANCE.schedule(() -> reportLoadStatusDelayed(), 0);
                    }
                }

                this.maxAdapter.show();
            } else {
                // Reached when neither adapter is both LOAD_SUCCESS and ready, including when both
                // are null.
                this.failShow(new AdError(114, "ads not ready to show"));
            }
        }
    }

    private void reportDisplayStart(String placement) {
        final MA2BaseAdapter adapter = this.currentAdapter;
        if (adapter != null) {
            this.showStartTime = System.currentTimeMillis();
            final String adt = adapter.getADT();
            a_2.aHlSwRt(this.tag, this.adFormat, adt, adapter.getPriority(), this.placementId, placement, adapter.getCreativeID(), adapter.getMaxAdReviewCreativeID());
        }
    }

    private void reportAdapterReady(MA2BaseAdapter adapter) {
        if (adapter != null) {
            final String adt = adapter.getADT();
            a_2.aHlSwCi(this.tag, this.adFormat, adt, adapter.getPriority(), this.placementId, this.placement, this.getCurrentEcpm(), adapter.getCreativeID(), adapter.getMaxAdReviewCreativeID());
        }
    }

    private void reportLoadStatus() {
        a_2.aHlLSctb(this.tag, this.adFormat, this.placementId, this.successLoads.toJsonString());
    }

    private void reportLoadStatusDelayed() {
        a_2.aHlLSctb(this.tag, this.adFormat, this.placementId, this.successLoads.toJsonString());
    }

    private void reportPlayEndStats() {
        MA2BaseAdapter adapter = this.currentAdapter;
        if (adapter != null) {
            // Only an MA2MaxAdapter supplies a test name; any other adapter reports an empty
            // string.
            String testName = adapter instanceof MA2MaxAdapter ? ((MA2MaxAdapter)adapter).getMaxTestName() : "";
            int playTime = this.showStartTime != 0 ? (int)(System.currentTimeMillis() - this.showStartTime) : -1;
            a_2.aHlSwSc(this.tag, this.adFormat, adapter.getADT(), adapter.getPriority(), this.placementId, this.placement, this.getCurrentEcpm(), adapter.getCreativeID(), adapter.getMaxAdReviewCreativeID(), testName, this.loadedOrder, playTime);
        }
    }

    @Override
    public final void onLoadFinished() {
        if (MJSDK.getIsUseAdHealth()) {
            // Play-end stats are scheduled with the adapter and placement as they are when the
            // task runs.
            TaskScheduler.INSTANCE.schedule(()-> reportPlayEndStats(), 0);
        }
    }

    @Override
    public final void onWaterfallEmpty() {
        // Restarts the load timer before scheduleNextAdapter is called with 0 and 1000.
        this.loadStartTime = System.currentTimeMillis();
        this.scheduleNextAdapter((short)0, (short)1000);
    }

    public final void showAd(String placement) {
        // doShowAd never runs on the caller's stack; it is always queued through TaskScheduler,
        // even with a delay of 0.
        TaskScheduler.scheduleDelayed(() -> doShowAd(placement), 0);
    }

    public boolean isReady() {
        // A ready answer is possible only in state 2.
        if (2 == this.state) {
            // For example, when "mc" sets sequenceNumber to 3 and loadIndex is 4, this branch
            // runs. Here bestAdapter decides by isReady() alone and its status is not checked,
            // while maxAdapter must also be LOAD_SUCCESS.
            if (this.loadIndex > this.sequenceNumber) {
                if (this.bestAdapter != null) {
                    return this.bestAdapter.isReady();
                }

                if (this.maxAdapter != null && MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS == this.maxAdapter.status && this.maxAdapter.isReady()) {
                    return true;
                }
            } else {
                // In the other branch, any adapter still in adapterList blocks readiness.
                if (!this.adapterList.isEmpty()) {
                    return false;
                }

                if (this.bestAdapter != null) {
                    return this.bestAdapter.isReady();
                }

                if (this.maxAdapter != null && MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS == this.maxAdapter.status && this.maxAdapter.isReady()) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public final void onAdapterDestroy(@NonNull MA2BaseAdapter adapter) {
        if (MJSDK.getIsUseAdHealth()) {
            // Values are read from the adapter now, so the scheduled report does not touch the
            // destroyed adapter.
            final String adt = adapter.getADT();
            final int priority = adapter.getPriority();
            final String creativeID = adapter.getCreativeID();
            final String maxAdReviewCreativeID = adapter.getMaxAdReviewCreativeID();
            TaskScheduler.INSTANCE.schedule(() -> reportLoadResult(adt, priority, creativeID, maxAdReviewCreativeID), 0);
        }
    }

    @Override
    @Nullable
    public final AdError getPendingError() {
        // The config check comes before the state check, so the state is never consulted while
        // config is null.
        if (this.config == null) {
            return new AdError(101, "checkLoadAd unknown error, not init second");
        } else {
            switch (this.state) {
                // States 0, 3 and 5 fall through to null, which means no error.
                case 0:
                    break;
                case 1:
                    return new AdError(111, "ad is loading");
                case 2:
                    return new AdError(112, "ad already loaded");
                case 3:
                case 5:
                    break;
                case 4:
                    return new AdError(113, "ad is playing");
                default:
                    return new AdError(101, "checkLoadAd unknown error");
            }

            return null;
        }
    }

    // Load state code derived from the Amazon, MAX and waterfall adapters.
    @Override
    public final int getLoadState() {
        // An amazonAdapter in LOADING, PLAYING or ERROR status decides the result; any other
        // status falls through to the checks below.
        if (this.amazonAdapter != null) {
            if (this.amazonAdapter.status == MA2BaseAdapter.MJ_ADS_STATUS_LOADING) {
                return 1;
            }
            if (this.amazonAdapter.status == MA2BaseAdapter.MJ_ADS_STATUS_LOAD_PLAYING) {
                return 4;
            }
            if (this.amazonAdapter.status == MA2BaseAdapter.MJ_ADS_STATUS_ERROR) {
                return 6;
            }
        }

        if (this.config == null) {
            return 6;
        }
        // Same split as isReady: the first branch runs once loadIndex is greater than
        // sequenceNumber.
        if (this.loadIndex > this.sequenceNumber) {
            if (this.maxAdapter != null) {
                if (this.maxAdapter.status == MA2BaseAdapter.MJ_ADS_STATUS_LOADING) {
                    return 1;
                }
                if (this.maxAdapter.status == MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS) {
                    return 2;
                }
                if (this.maxAdapter.status == MA2BaseAdapter.MJ_ADS_STATUS_LOAD_PLAYING) {
                    return 4;
                }
                if (this.maxAdapter.status == MA2BaseAdapter.MJ_ADS_STATUS_ERROR) {
                    return 6;
                }
            }
            if (this.adapterList.isEmpty()) {
                if (this.bestAdapter != null) {
                    // A bestAdapter loaded at or before the last show (load index not above
                    // initCounter) gives 0 instead of 2.
                    if (this.bestAdapter.getLoadIndex() > this.initCounter) {
                        return 2;
                    }
                    return 0;
                } else {
                    return 3;
                }
            } else {
                boolean isLoading = false;
                // Sets isLoading if any pending adapter was started after the last show. With
                // initCounter 5, pending load indexes 4 and 6 give true, while 4 and 5 give false.
                synchronized (this.lock) {
                    for (MA2BaseAdapter pending : this.adapterList) {
                        if (pending.getLoadIndex() > this.initCounter) {
                            isLoading = true;
                            break;
                        }
                    }
                }

                if (this.bestAdapter != null) {
                    if (this.bestAdapter.getLoadIndex() > this.initCounter) {
                        return 2;
                    }
                    return isLoading ? 1: 0;
                } else {
                    return isLoading ? 1 : 3;
                }
            }

        } else {
            // In this branch a LOAD_SUCCESS maxAdapter does not return at once; pending adapters
            // and bestAdapter are checked first.
            if (this.maxAdapter != null) {
                if (this.maxAdapter.status == MA2BaseAdapter.MJ_ADS_STATUS_LOADING) {
                    return 1;
                }
                if (this.maxAdapter.status == MA2BaseAdapter.MJ_ADS_STATUS_LOAD_PLAYING) {
                    return 4;
                }
                if (this.maxAdapter.status == MA2BaseAdapter.MJ_ADS_STATUS_ERROR) {
                    return 6;
                }
            }

            // Any pending adapter means 1, whatever its load index.
            if (!this.adapterList.isEmpty()) {
                return 1;
            }

            if (this.bestAdapter != null) {
                return 2;
            }

            if (this.maxAdapter != null && MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS == this.maxAdapter.status) {
                return 2;
            }

            return 3;
        }
    }

    @Override
    public final void onAdapterReady(@NonNull MA2BaseAdapter adapter) {
        if (MJSDK.getIsUseAdHealth()) {
            // The adapter reference is captured, and its values are read only when the task runs.
            TaskScheduler.INSTANCE.schedule(() -> reportAdapterReady(adapter), 0);
        }
    }

    @Override
    public final void onAdapterError(@NonNull MA2BaseAdapter adapter, @NonNull String errorMsg) {
        // Unlike the other callbacks, this report is not gated on MJSDK.getIsUseAdHealth().
        final String adt = adapter.getADT();
        TaskScheduler.INSTANCE.schedule(() -> reportPlayFinish(adt, errorMsg), 0);
    }

    /**
     * InterstitialAd's config read for the other formats (BannerSlot, MediationAdWrapper): the
     * config of the format, with its "mc" and "rl"; false, with config left null, when the value is
     * blank, so getPendingError gives 101 on every load.
     */
    final boolean readConfig(int format, @NonNull String name) {
        String configJson = a_2.rScdACiIo(format);
        // When the value is blank, the method returns before any field changes.
        if (StringUtils.isBlank(configJson)) {
            LogUtil.logError("ma2 " + name + " config error");
            return false;
        }

        this.config = JsonParser.parse(configJson);
        if (this.config.containsKey("mc")) {
            // For example, "mc" of 3 makes loadIndex values of 4 and above take the first branch
            // in isReady and getLoadState; the int is narrowed to short.
            this.sequenceNumber = (short) this.config.getInt("mc");
        }
        if (this.config.containsKey("rl")) {
            this.maxRetryCount = this.config.getInt("rl");
        }
        return true;
    }

    /**
     * InterstitialAd's clearState rule for the other formats: getManT() 6 reads the second source,
     * and a blank value keeps the previous config and adapters (false). Otherwise true when there is
     * a config and an activity to build the adapters with.
     */
    final boolean rereadConfig(int format, @NonNull String name) {
        // With any other getManT() value, nothing is re-read and the current config is checked as
        // it is.
        if (6 == a_2.getManT()) {
            String configJson = a_2.rScdACiIoBE(format);
            if (StringUtils.isBlank(configJson)) {
                LogUtil.logError("ma3 " + name + " config error");
                return false;
            }

            this.config = JsonParser.parse(configJson);
        }
        // The activity is looked up through activityRef, so a cleared reference makes the method
        // return false.
        return this.config != null && this.activityRef.get() != null;
    }
}
