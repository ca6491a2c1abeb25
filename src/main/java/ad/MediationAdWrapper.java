/*
 * Sets format 3 and reads the rewarded config once at construction, then each clearState builds
 * the MAX rewarded adapter and, when a "load" object was found, the Amazon rewarded adapter.
 */
package ad;

import json.AdInfoBuilder;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.amazon.MA2AmazonAdapterRewardVideo;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapterRewardVideo;

/**
 * The rewarded form of InterstitialAd: the MA2 waterfall for format 3 with the MAX rewarded
 * adapter and the optional Amazon rewarded adapter. Config is read once at construction.
 */
public final class MediationAdWrapper extends BaseInterstitialAd {
    /**
     * Stays null when the config has no "load" object, and then clearState builds no Amazon
     * adapter.
     */
    @Nullable public AdInfoBuilder amazonConfig = null;

    public MediationAdWrapper(@NonNull String placementId, @NonNull Activity activity) {
        super(placementId, activity);
        this.loadConfig();
    }

    @NonNull
    public static MediationAdWrapper create(@NonNull String placementId, @NonNull Activity activity) {
        return new MediationAdWrapper(placementId, activity);
    }

    @Override
    public final void clearState() {
        // MAX gets healthListener, whose handlers cast to MA2MaxAdapter, while Amazon gets
        // fallbackListener, so the two listeners must not be swapped.
        if (rereadConfig(3, "reward")) {
            this.maxAdapter = new MA2MaxAdapterRewardVideo(this.activityRef.get(), MA2BaseAdapter.MA2AdapterInfo.CreateFromJsonObject(this.config), this.healthListener);
            if (this.amazonConfig != null) {
                this.amazonAdapter = new MA2AmazonAdapterRewardVideo(this.activityRef.get(), MA2BaseAdapter.MA2AdapterInfo.CreateFromJsonObject(this.amazonConfig), this.fallbackListener);
            }
        }
    }

    public final void loadConfig() {
        this.adFormat = 3;
        // The null check makes later calls do nothing once a config is held.
        if (this.config == null && readConfig(3, "reward")) {
            this.amazonConfig = this.config.getObject("load");
        }
    }
}
