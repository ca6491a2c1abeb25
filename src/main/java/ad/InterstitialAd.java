/*
 * Sets up the format 2 interstitial. The constructor calls loadConfig, which reads the config from
 * a_2 once and takes the "mc", "rl", "aps" and "load" entries from it. clearState may re-read the
 * config, then builds a new maxAdapter and, when an amazonConfig exists, an amazonAdapter, which
 * is the video kind if "aps" was positive. The max adapter reports to healthListener and the other
 * adapter to fallbackListener.
 */
package ad;

import json.AdInfoBuilder;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import json.JsonParser;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.amazon.MA2AmazonAdapterInterstitial;
import com.calratec.sdk.ma2.adapters.amazon.MA2AmazonAdapterInterstitialVideo;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapterInterstitial;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.m.t.s.a_2;

import util.StringUtils;

public final class InterstitialAd extends BaseInterstitialAd {
    /**
     * Taken from the "load" object of the config; while it is null, clearState builds no
     * amazonAdapter.
     */
    @Nullable public AdInfoBuilder amazonConfig = null;
    /**
     * Set once when "aps" is greater than 0, and never reset to false.
     */
    public boolean useVideo = false;

    public InterstitialAd(@NonNull String placementId, @NonNull Activity activity) {
        super(placementId, activity);
        // Runs after super, so the inherited fields exist before loadConfig fills config and
        // adFormat.
        this.loadConfig();
    }

    @Override
    public final void clearState() {
        if (6 == a_2.getManT()) {
            String configJson = a_2.rScdACiIoBE(2);
            if (StringUtils.isBlank(configJson)) {
                LogUtil.logError("ma3 inter config error");
                // Returns before any adapter is built, so the existing adapters and config stay as
                // they were.
                return;
            }

            this.config = JsonParser.parse(configJson);
        }

        // With no config or no live activity, no adapter is built and the existing ones are kept.
        if (this.config != null && this.activityRef.get() != null) {
            this.maxAdapter = new MA2MaxAdapterInterstitial(this.activityRef.get(), MA2BaseAdapter.MA2AdapterInfo.CreateFromJsonObject(this.config), this.healthListener);
            if (this.amazonConfig != null) {
                if (useVideo) {
                    this.amazonAdapter = new MA2AmazonAdapterInterstitialVideo(this.activityRef.get(), MA2BaseAdapter.MA2AdapterInfo.CreateFromJsonObject(this.amazonConfig), this.fallbackListener);
                } else {
                    this.amazonAdapter = new MA2AmazonAdapterInterstitial(this.activityRef.get(), MA2BaseAdapter.MA2AdapterInfo.CreateFromJsonObject(this.amazonConfig), this.fallbackListener);
                }
            }
        }
    }

    public final void loadConfig() {
        // adFormat is set on every call, but the config is parsed only while config is still null.
        this.adFormat = 2;
        if (this.config == null) {
            String configJson = a_2.rScdACiIo(2);
            if (StringUtils.isBlank(configJson)) {
                LogUtil.logError("ma2 inter config error");
                return;
            }

            this.config = JsonParser.parse(configJson);
            if (this.config.containsKey("mc")) {
                this.sequenceNumber = (short) this.config.getInt("mc");
            }
            if (this.config.containsKey("rl")) {
                this.maxRetryCount = this.config.getInt("rl");
            }
            if (this.config.containsKey("aps") && this.config.getInt("aps") > 0) {
                useVideo = true;
            }
            this.amazonConfig = this.config.getObject("load");
        }
    }
}
