/*
 * Gives every interstitial adapter a shared FullScreenAd parent, built from a placement id and the
 * hosting Activity.
 */
package app.interstitial;

import android.app.Activity;

import androidx.annotation.NonNull;

import ad.core.FullScreenAd;

/**
 * 插屏广告的通用基类。
 * 所有插屏广告适配器都继承此类。
 */
public abstract class BaseInterstitialAdapter extends FullScreenAd {

    /**
     * Only passes the id and activity on to FullScreenAd.
     */
    public BaseInterstitialAdapter(@NonNull String id, @NonNull Activity activity) {
        super(id, activity);
    }
}
