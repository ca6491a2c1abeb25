/*
 * Abstract base for the rewarded adapters below; it passes the placement id and activity to
 * FullScreenAd.
 */
package ads.reward;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.HashMap;

import ad.core.FullScreenAd;

/**
 * Abstract base class for rewarded video providers.
 */
public abstract class BaseRewardedAdapter extends FullScreenAd {

    /**
     * Static, so this map and the lock below are shared by every rewarded adapter instance.
     */
    public static HashMap cache = new HashMap();
    public static final Object lock = new Object();
    public BaseRewardedAdapter(@NonNull final String placementId, @NonNull final Activity activity) {
        super(placementId, activity);
    }
}
