package ads.loader;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.amazon.device.ads.DTBAdSize;

/**
 * Amazon bids for a 320x50 banner slot; autoload.NativeLoader hands them to the banners.
 */
public final class BannerAdLoader extends AmazonBidLoader {

    public BannerAdLoader(@NonNull String appKey, @NonNull String slotId, @NonNull Activity activity, int mdt, boolean isTest) {
        super(appKey, slotId, activity, mdt, isTest);
    }

    @NonNull
    @Override
    public final DTBAdSize createSize() {
        return new DTBAdSize(320, 50, slotId);
    }
}
