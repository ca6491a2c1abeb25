package ads.loader;

import android.app.Activity;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.amazon.device.ads.DTBAdSize;

/**
 * Amazon bids for a video slot, 320x480 in portrait and 480x320 in landscape (as the MA2 Amazon
 * video adapters); autoload.ConfigLoader hands them to the full-screen ads.
 */
public final class VideoAdLoader extends AmazonBidLoader {

    public VideoAdLoader(@NonNull String appKey, @NonNull String slotId, @NonNull Activity activity, int mdt, boolean isTest) {
        super(appKey, slotId, activity, mdt, isTest);
    }

    @NonNull
    @Override
    public final DTBAdSize createSize() {
        Activity activity = activityRef.get();
        boolean portrait = activity == null
                || activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        return portrait ? new DTBAdSize.DTBVideo(320, 480, slotId) : new DTBAdSize.DTBVideo(480, 320, slotId);
    }
}
