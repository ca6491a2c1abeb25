package ad;

import json.AdInfoBuilder;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.ma2.MA2BannerViewKeepOne;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.amazon.MA2AmazonAdapterBanner;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapterBanner;

/**
 * One banner slot of a BannerAdPool: the banner form of InterstitialAd. It runs the MA2 waterfall
 * for format 1 with the MAX banner adapter and the optional Amazon banner adapter, and hands the
 * winning adapter's view to the pool instead of showing it.
 */
public final class BannerSlot extends BaseInterstitialAd {
    @Nullable public AdInfoBuilder amazonConfig = null;

    /**
     * The pool puts the taken views into container itself.
     */
    public BannerSlot(@NonNull String adUnitName, @NonNull Activity activity, @NonNull MA2BannerViewKeepOne container) {
        super(adUnitName, activity);
        this.loadConfig();
    }

    public final void setPlacementName(@Nullable String name) {
        setPlacement(name);
    }

    @Override
    public final void clearState() {
        if (rereadConfig(1, "banner")) {
            this.maxAdapter = new MA2MaxAdapterBanner(this.activityRef.get(), MA2BaseAdapter.MA2AdapterInfo.CreateFromJsonObject(this.config), this.healthListener);
            if (this.amazonConfig != null) {
                this.amazonAdapter = new MA2AmazonAdapterBanner(this.activityRef.get(), MA2BaseAdapter.MA2AdapterInfo.CreateFromJsonObject(this.amazonConfig), this.fallbackListener);
            }
        }
    }

    public final void loadConfig() {
        this.adFormat = 1;
        if (this.config == null && readConfig(1, "banner")) {
            this.amazonConfig = this.config.getObject("load");
        }
    }

    /**
     * The adapter choice of a show: the waterfall winner before MAX, each loaded with a view. The
     * chosen adapter becomes currentAdapter (status 4) and its view is returned; null when neither
     * is ready. The slot goes back to state 0 so the pool can load it again once another slot is
     * shown. The cursor is left as it is.
     */
    @Nullable
    public final View takeAdView(@NonNull short[] cursor) {
        MA2BaseAdapter adapter = readyAdapter();
        if (adapter == null) {
            return null;
        }
        if (adapter == this.bestAdapter) {
            this.bestAdapter = null;
            if (this.maxAdapter != null && MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS == this.maxAdapter.status) {
                this.attemptCount += 1;
                this.maxAdapter = null;
            }
        } else {
            this.maxAdapter = null;
        }

        this.currentAdapter = adapter;
        adapter.status = MA2BaseAdapter.MJ_ADS_STATUS_LOAD_PLAYING;
        this.initCounter = this.loadIndex;
        this.state = 0;
        return adapter.getBannerView();
    }

    /**
     * A loaded slot with a view to take. Banner adapters have no ready check of their own
     * (MA2BaseAdapter.isReady is for preloaded ads and stays false): a loaded adapter is ready
     * while it has its view.
     */
    @Override
    public final boolean isReady() {
        return 2 == this.state && readyAdapter() != null;
    }

    /**
     * The waterfall winner before MAX, each loaded (status 2) with a view; null when neither.
     */
    @Nullable
    private MA2BaseAdapter readyAdapter() {
        if (this.bestAdapter != null && MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS == this.bestAdapter.status && this.bestAdapter.getBannerView() != null) {
            return this.bestAdapter;
        }
        if (this.maxAdapter != null && MA2BaseAdapter.MJ_ADS_STATUS_LOAD_SUCCESS == this.maxAdapter.status && this.maxAdapter.getBannerView() != null) {
            return this.maxAdapter;
        }
        return null;
    }

    /**
     * Seconds until the next refresh for the view taken at this cursor; 0 lets the pool use its
     * own refreshSeconds. The config has no per-price refresh, so it is always 0.
     */
    public final float getRefreshDelay(short cursor) {
        return 0f;
    }
}
