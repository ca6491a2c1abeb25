package ads.loader;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.amazon.device.ads.DTBAdSize;

/**
 * Amazon bids for a display interstitial slot; autoload.ConfigLoader hands them to the
 * interstitials.
 */
public final class InterstitialAdLoader extends AmazonBidLoader {

    public InterstitialAdLoader(@NonNull String appKey, @NonNull String slotId, @NonNull Activity activity, int mdt, boolean isTest) {
        super(appKey, slotId, activity, mdt, isTest);
    }

    @NonNull
    @Override
    public final DTBAdSize createSize() {
        return new DTBAdSize.DTBInterstitialAdSize(slotId);
    }
}
