package ad;

import json.AdInfoBuilder;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import json.JsonParser;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.amazon.MA2AmazonAdapterRewardVideo;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapterRewardVideo;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.m.t.s.a_2;

import util.StringUtils;

/**
 * The rewarded form of InterstitialAd2: the MA2 waterfall for format 3 with the MAX rewarded
 * adapter and the optional Amazon rewarded adapter. Config is read once at construction.
 */
public final class MediationAdWrapper extends BaseInterstitialAd {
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
        // Same config rule as InterstitialAd2: getManT() 6 reads the second source, and a blank
        // value keeps the previous config and adapters.
        if (6 == a_2.getManT()) {
            String configJson = a_2.rScdACiIoBE(3);
            if (StringUtils.isBlank(configJson)) {
                LogUtil.logError("ma3 reward config error");
                return;
            }

            this.config = JsonParser.parse(configJson);
        }

        if (this.config != null && this.activityRef.get() != null) {
            this.maxAdapter = new MA2MaxAdapterRewardVideo(this.activityRef.get(), MA2BaseAdapter.MA2AdapterInfo.CreateFromJsonObject(this.config), this.healthListener);
            if (this.amazonConfig != null) {
                this.amazonAdapter = new MA2AmazonAdapterRewardVideo(this.activityRef.get(), MA2BaseAdapter.MA2AdapterInfo.CreateFromJsonObject(this.amazonConfig), this.fallbackListener);
            }
        }
    }

    public final void loadConfig() {
        this.adFormat = 3;
        // A blank value leaves config null, so getPendingError gives 101 on every load.
        if (this.config == null) {
            String configJson = a_2.rScdACiIo(3);
            if (StringUtils.isBlank(configJson)) {
                LogUtil.logError("ma2 reward config error");
                return;
            }

            this.config = JsonParser.parse(configJson);
            if (this.config.containsKey("mc")) {
                this.sequenceNumber = (short) this.config.getInt("mc");
            }
            if (this.config.containsKey("rl")) {
                this.maxRetryCount = this.config.getInt("rl");
            }
            this.amazonConfig = this.config.getObject("load");
        }
    }
}
