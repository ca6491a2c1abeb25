/*
 * Turns the Fyber Marketplace init status into a yes or no for the rewarded video adapter's
 * AdapterInitCallback. Whenever the answer is no, the adapter's network and the status are logged.
 */
package listeners;

import androidx.annotation.NonNull;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.AdapterInitCallback;
import com.calratec.sdk.ma2.adapters.fyber.MA2FyberAdapterRewardVideo;
import com.calratec.sdk.utils.LogUtil;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;

/**
 * Hands the Fyber Marketplace start result of the rewarded video adapter to its init callback;
 * only SUCCESSFULLY counts as started.
 */
public final class FyberInitListener implements InneractiveAdManager.OnFyberMarketplaceInitializedListener {

    @NonNull
    public final MA2FyberAdapterRewardVideo adapter;
    @NonNull
    public final AdapterInitCallback initCallback;

    public FyberInitListener(@NonNull MA2FyberAdapterRewardVideo adapter, @NonNull AdapterInitCallback initCallback) {
        this.adapter = adapter;
        this.initCallback = initCallback;
    }

    @Override
    public void onFyberMarketplaceInitialized(InneractiveAdManager.FyberInitStatus status) {
        // Any status other than SUCCESSFULLY, null included, gives false.
        boolean success = InneractiveAdManager.FyberInitStatus.SUCCESSFULLY == status;
        if (!success) {
            LogUtil.logError("fyber init failed " + adapter.getAdNetwork() + " " + status);
        }
        // The callback is called once either way, after any log line.
        initCallback.onResult(success);
    }
}
