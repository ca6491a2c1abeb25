/*
 * Adapts a Unity Ads full-screen placement to MA2BaseAdapter. initAdapter starts the SDK with the
 * game id from adapterInfo.info, loadAd requests the placement named in adapterInfo.id, and show
 * plays whatever was loaded. Progress lives in loadedAdId: the load listener sets it, and it is
 * cleared at the start of every load, on a load or show failure, and when a show completes.
 * isReady reads that field, so the order that works is initAdapter, loadAd, wait for onLoaded,
 * then show. All SDK events go to the shared AdCallback, with failure details sent as JSON text.
 */
package com.calratec.sdk.ma2.adapters.unity;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldavio.shoot2048.free.StringCrypto;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.AdapterInitCallback;
import com.calratec.sdk.utils.LogUtil;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import org.json.JSONObject;

import ad.AdCallback;

import listeners.InterstitialInitListener;

public final class MA2UnityAdapterInterstitial extends MA2BaseAdapter
{
    /**
     * Holds the placement id reported by the SDK's load callback rather than adapterInfo.id; it is
     * non-null only between a successful load and the end or failure of the next show.
     */
    @Nullable
    public String loadedAdId = null;

    public MA2UnityAdapterInterstitial(@NonNull Activity activity, @NonNull MA2AdapterInfo adapterInfo, @NonNull AdCallback eventListener) {
        super(activity, adapterInfo, eventListener);
    }

    @Override public boolean isNeedMainThreadInit() {
        return false;
    }

    /**
     * Reports false at once when info is missing, the game id is null or empty, or reading it
     * throws; on success the outcome comes later through InterstitialInitListener.
     */
    @Override public final void initAdapter(@NonNull AdapterInitCallback initCallback) {
        if (adapterInfo.info != null) {
            try {
                String gameId = (String) adapterInfo.info.get(StringCrypto.encodeText(""));
                if (gameId == null || gameId.isEmpty()) {
                    initCallback.onResult(false);
                    return;
                }
                UnityAds.initialize(activityRef.get(), gameId, new InterstitialInitListener(this,initCallback));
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
        // With no placement id there is no SDK request, and onLoadFailed fires right away with the
        // fixed code -9999.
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
        // Cleared before the request so isReady reads false while a new load is in flight, rather
        // than pointing at an earlier ad.
        loadedAdId = null;
        UnityAds.load(adapterInfo.id, new IUnityAdsLoadListener() {
            @Override public void onUnityAdsAdLoaded(String placementId) {
                loadedAdId = placementId;
                eventListener.onLoaded(MA2UnityAdapterInterstitial.this);
            }
            @Override public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                loadedAdId = null;
                JSONObject infoObject = new JSONObject();
                try {
                    // The error is sent as its enum ordinal; the message is added only when it is
                    // non-null, so the payload may hold the code alone.
                    infoObject.put(StringCrypto.encodeText(""), error.ordinal());
                    if (message != null) {
                        infoObject.put(StringCrypto.encodeText(""), message);
                    }
                } catch (Exception ignored) {}
                eventListener.onLoadFailed(MA2UnityAdapterInterstitial.this, infoObject.toString());
            }
        });
    }

    @Override @Nullable public String getCreativeID() {
        return null;
    }

    /**
     * True only after onUnityAdsAdLoaded and before that ad's show has finished or failed.
     */
    @Override public boolean isReady() {
        return loadedAdId != null;
    }

    @Override public void show() {
        // Without a loaded ad the show fails at once, and the reason is sent as a plain string
        // rather than a JSON payload.
        if (loadedAdId != null) {
            UnityAds.show(activityRef.get(), loadedAdId, new IUnityAdsShowListener() {
                // onShown fires when playback starts, not when the show call is made.
                @Override public void onUnityAdsShowStart(String placementId) {
                    eventListener.onShown(MA2UnityAdapterInterstitial.this);
                }
                @Override public void onUnityAdsShowClick(String placementId) {
                    eventListener.onClicked(MA2UnityAdapterInterstitial.this);
                }
                @Override public void onUnityAdsShowFailure(String id, UnityAds.UnityAdsShowError error, String message) {
                    loadedAdId = null;
                    JSONObject infoObject = new JSONObject();
                    try {
                        infoObject.put(StringCrypto.encodeText(""), error.ordinal());
                        if (message != null) {
                            infoObject.put(StringCrypto.encodeText(""), message);
                        }
                    } catch (Exception ignored) {}
                    eventListener.onShowFailed(MA2UnityAdapterInterstitial.this, infoObject.toString());
                }
                // Every completion state closes the ad, and clearing the id means another load is
                // needed before isReady is true again.
                @Override public void onUnityAdsShowComplete(String id, UnityAds.UnityAdsShowCompletionState state) {
                    loadedAdId = null;
                    eventListener.onClosed(MA2UnityAdapterInterstitial.this);
                }
            });
        } else {
            eventListener.onShowFailed(MA2UnityAdapterInterstitial.this, StringCrypto.encodeText(""));
        }
    }

}
