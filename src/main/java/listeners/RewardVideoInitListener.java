/*
 * Bridges the Unity Ads start result to the adapter's init callback. Success reports true. A
 * failure logs the error code and message, tagged with the adapter's ad network, then reports
 * false; the adapter is kept only for that log line.
 */
package listeners;

import androidx.annotation.NonNull;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.AdapterInitCallback;
import com.calratec.sdk.ma2.adapters.unity.MA2UnityAdapterRewardVideo;
import com.calratec.sdk.utils.LogUtil;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

/**
 * Hands the Unity Ads start result of the rewarded video adapter to its init callback.
 */
public final class RewardVideoInitListener implements IUnityAdsInitializationListener {

    @NonNull
    public final MA2UnityAdapterRewardVideo adapter;
    @NonNull
    public final AdapterInitCallback initCallback;

    public RewardVideoInitListener(@NonNull MA2UnityAdapterRewardVideo adapter, @NonNull AdapterInitCallback initCallback) {
        this.adapter = adapter;
        this.initCallback = initCallback;
    }

    @Override
    public void onInitializationComplete() {
        initCallback.onResult(true);
    }

    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
        // Logging comes first, so the failure is recorded even if the callback that follows
        // throws.
        LogUtil.logError("unity ads init failed " + adapter.getAdNetwork() + " " + error + " " + message);
        initCallback.onResult(false);
    }
}
