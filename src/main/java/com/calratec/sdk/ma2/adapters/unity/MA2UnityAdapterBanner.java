/*
 * Wraps one Unity Ads banner placement as an MA2BaseAdapter so the mediation layer can start the
 * SDK, load a banner, show its view and release it. initAdapter reads the game id from
 * adapterInfo.info and starts Unity Ads, with a BannerInitListener reporting the result. loadAd
 * then builds a BannerView for the placement in adapterInfo.id and passes its load, click and
 * failure events to the shared AdCallback. The view is kept in bannerView, handed out by
 * getBannerView and torn down in onDestroy.
 */
package com.calratec.sdk.ma2.adapters.unity;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldavio.shoot2048.free.StringCrypto;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.AdapterInitCallback;
import com.calratec.sdk.utils.LogUtil;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import org.json.JSONObject;

import ad.AdCallback;

import listeners.BannerInitListener;

public final class MA2UnityAdapterBanner extends MA2BaseAdapter
{
    /**
     * Null until loadAd runs with a placement id, and null again after onDestroy; each such loadAd
     * replaces it with a new view.
     */
    @Nullable public BannerView bannerView;

    public MA2UnityAdapterBanner(@NonNull Activity activity, @NonNull MA2AdapterInfo adapterInfo, @NonNull AdCallback eventListener) {
        super(activity, adapterInfo, eventListener);
    }

    @Override public boolean isNeedMainThreadInit() {
        return false;
    }

    /**
     * The callback gets false right here when info is absent, the game id entry is missing or
     * empty, or the lookup throws (a non-String value fails the cast, for example); otherwise the
     * result arrives later through BannerInitListener.
     */
    @Override public final void initAdapter(@NonNull AdapterInitCallback initCallback) {
        if (adapterInfo.info != null) {
            try {
                String gameId = (String) adapterInfo.info.get(StringCrypto.encodeText(""));
                if (gameId == null || gameId.isEmpty()) {
                    initCallback.onResult(false);
                    return;
                }
                UnityAds.initialize(activityRef.get(), gameId, new BannerInitListener(this, initCallback));
            }
            catch (Exception e) {
                LogUtil.logErrorFormat(StringCrypto.encodeText(""), e.getMessage());
                initCallback.onResult(false);
            }
        } else {
            initCallback.onResult(false);
        }
    }

    @Override public boolean isNeedMainThreadLoad() {
        return false;
    }

    @Override public final void loadAd() {
        // Without a placement id nothing is requested, and the load failure is reported at once
        // with a JSON payload carrying the fixed code -9999.
        if (adapterInfo.id == null || adapterInfo.id.isEmpty()) {
            // No placement id configured
            JSONObject infoObject = new JSONObject();
            try {
                infoObject.put(StringCrypto.encodeText(""), -9999);
                infoObject.put(StringCrypto.encodeText(""), StringCrypto.encodeText(""));
            } catch (Exception ignored) {}
            eventListener.onLoadFailed(this, infoObject.toString());
            return;
        }
        // With a live activity the banner takes the SDK's dynamic size for the application
        // context; if the activity reference has been cleared it falls back to a fixed 320 by 50.
        UnityBannerSize bannerSize = activityRef.get() != null
                ? UnityBannerSize.getDynamicSize(activityRef.get().getApplicationContext())
                : new UnityBannerSize(320, 50);
        bannerView = new BannerView(activityRef.get(), adapterInfo.id, bannerSize);
        // The listener is attached before load() so the load result has somewhere to go.
        bannerView.setListener(new BannerView.IListener() {
            @Override public void onBannerLoaded(BannerView bannerAdView) {
                eventListener.onLoaded(MA2UnityAdapterBanner.this);
            }
            @Override public void onBannerClick(BannerView bannerAdView) {
                eventListener.onClicked(MA2UnityAdapterBanner.this);
            }
            @Override public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
                JSONObject infoObject = new JSONObject();
                try {
                    if (errorInfo != null) {
                        // The code sent is the ordinal of the SDK's error enum, so its number
                        // follows the enum's declaration order; a null errorInfo yields -1
                        // instead.
                        infoObject.put(StringCrypto.encodeText(""), errorInfo.errorCode.ordinal());
                        infoObject.put(StringCrypto.encodeText(""), errorInfo.errorMessage);
                    } else {
                        infoObject.put(StringCrypto.encodeText(""), -1);
                        infoObject.put(StringCrypto.encodeText(""), StringCrypto.encodeText(""));
                    }
                } catch (Exception ignored) {}
                eventListener.onLoadFailed(MA2UnityAdapterBanner.this, infoObject.toString());
            }
            // Leaving the application is not passed on to eventListener.
            @Override public void onBannerLeftApplication(BannerView bannerView) {}
        });
        bannerView.load();
    }

    @Override @Nullable public View getBannerView() {
        return bannerView;
    }

    /**
     * The listener is detached before destroy so the view cannot send late events after teardown;
     * the field is nulled even if no view existed, so getBannerView returns null from then on.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        if (bannerView != null) {
            bannerView.setListener(null);
            bannerView.destroy();
        }
        bannerView = null;
    }

    /**
     * No creative id is taken from the SDK, so this is always null.
     */
    @Override @Nullable public String getCreativeID() {
        return null;
    }

}
