/*
 * Wraps one MaxInterstitialAd held in static fields, so every instance of this adapter shares the
 * same ad object. loadAd creates or reuses that object and attaches a listener that forwards load,
 * display, close, click and failure events to the AdCallback. It then passes any pending keyword
 * as a local extra parameter and starts loading. show plays the shared ad with a custom-data
 * string built from adapterUUID and, when known, the loaded creative's ID. isReady reports whether
 * the shared object holds a loaded ad.
 */
package com.calratec.sdk.ma2.adapters.max;

import android.app.Activity;

import androidx.annotation.NonNull;

import text.LogMessageBuilder;
import text.StringCodec;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.raldavio.shoot2048.free.StringCrypto;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.AdapterInitCallback;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.m.t.s.a_2;

import org.json.JSONObject;

import ad.AdCallback;

public final class MA2MaxAdapterInterstitial extends MA2MaxAdapter
{
    /**
     * Static and shared across instances, so events go to whichever instance last called loadAd
     * and set the listener.
     */
    public static MaxInterstitialAd interstitialAd;
    /**
     * Ad unit ID the shared object was created with in mode 6. It starts empty, so the first
     * non-empty ID always differs and triggers creation.
     */
    public static String loadedAdUnitId = "";

    public MA2MaxAdapterInterstitial(@NonNull Activity activity, @NonNull MA2BaseAdapter.MA2AdapterInfo adapterInfo, @NonNull AdCallback eventListener)
    {
        super(activity, adapterInfo, eventListener);
    }

    @Override
    public boolean isReady()
    {
        // Stays false until some loadAd has created the shared object and MAX reports a loaded ad
        // on it.
        return null != interstitialAd && interstitialAd.isReady();
    }

    @Override
    public void show()
    {
        if (null != interstitialAd) {
            // Defaults to adapterUUID. If the last successful load stored a MaxAd with a creative
            // ID, that ID is appended after adapterUUID joined with an encoded separator.
            String placementId = this.adapterUUID;
            if (null != this.maxAd) {
                String creativeId = this.maxAd.getCreativeId();
                if (null != creativeId) {
                    placementId = LogMessageBuilder.builder(StringCodec.combine(placementId, StringCrypto.encodeText(""))).append(creativeId).toString();
                }
            }
            // The placement argument is empty; the built string goes through a_2.gMxCsDai and
            // becomes the custom-data argument of showAd.
            interstitialAd.showAd("", a_2.gMxCsDai(placementId));
        } else {
            // No loadAd has created the shared object yet, so failure is reported through the
            // callback rather than dereferencing null.
            this.eventListener.onShowFailed(this, StringCrypto.encodeText(""));
        }
    }

    @Override
    public final void loadAd()
    {
        // When a_2.getManT returns 6, the shared object is rebuilt whenever the ad unit ID
        // changes. Otherwise it is created once and kept even if later adapters carry a different
        // ID.
        if (6 == a_2.getManT()) {
            if (null != this.adapterInfo.id && !this.adapterInfo.id.isEmpty()) {
                LogUtil.logDebug(LogMessageBuilder.builder(StringCrypto.encodeText("")).append(this.adapterInfo.id).toString());
                // 模式6下，广告位id变化时重新创建插屏对象
                if (null == loadedAdUnitId || !this.adapterInfo.id.contentEquals(loadedAdUnitId)) {
                    // With loadedAdUnitId "A", an adapter with id "B" builds a new object and
                    // records "B". A second adapter with id "A" reuses the existing object and any
                    // ad it already loaded.
                    interstitialAd = new MaxInterstitialAd(this.adapterInfo.id, this.activityRef.get());
                    loadedAdUnitId = this.adapterInfo.id;
                }
            } else {
                // A missing or empty ad unit ID fails with code -9999 and returns before the
                // shared object is touched, since it may still be null.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(StringCrypto.encodeText(""), -9999);
                    jsonObject.put(StringCrypto.encodeText(""), StringCrypto.encodeText(""));
                } catch (Exception ignored) {}
                this.eventListener.onLoadFailed(this, jsonObject.toString());
                return;
            }
        } else {
            // Outside mode 6, loadedAdUnitId is never updated, so switching to mode 6 later
            // compares against a stale or empty value.
            if (null == interstitialAd) {
                if (null != this.adapterInfo.id && !this.adapterInfo.id.isEmpty()) {
                    interstitialAd = new MaxInterstitialAd(this.adapterInfo.id, this.activityRef.get());
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put(StringCrypto.encodeText(""), -9999);
                        jsonObject.put(StringCrypto.encodeText(""), StringCrypto.encodeText(""));
                    } catch (Exception ignored) {}
                    this.eventListener.onLoadFailed(this, jsonObject.toString());
                    return;
                }
            }
        }

        // The listener is reattached on every load so callbacks reach this instance and not an
        // earlier adapter that shared the object.
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // 广告加载成功回调
                MA2MaxAdapterInterstitial.this.maxAd = maxAd;
                // Stored so show can append the creative ID to the custom data.
                MA2MaxAdapterInterstitial.this.eventListener.onLoaded(MA2MaxAdapterInterstitial.this);
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                // 广告展示成功回调
                MA2MaxAdapterInterstitial.this.eventListener.onShown(MA2MaxAdapterInterstitial.this);
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                // 广告关闭并消失时回调
                MA2MaxAdapterInterstitial.this.eventListener.onClosed(MA2MaxAdapterInterstitial.this);
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                // 广告点击回调
                MA2MaxAdapterInterstitial.this.eventListener.onClicked(MA2MaxAdapterInterstitial.this);
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                // 广告加载失败回调
                MA2MaxAdapterInterstitial.this.maxAd = null;
                // maxAd was cleared just above, so a later show does not reuse the creative ID of
                // an earlier ad.
                MA2MaxAdapterInterstitial.this.maxError = maxError;

                JSONObject jsonObject = new JSONObject();
                try {
                    // Same JSON shape as the -9999 payload. Put errors are swallowed, so the
                    // callback always gets a string, possibly with fewer fields.
                    jsonObject.put(StringCrypto.encodeText(""), maxError.getCode());
                    jsonObject.put(StringCrypto.encodeText(""), maxError.getMessage());
                } catch (Exception ignored) {}
                MA2MaxAdapterInterstitial.this.eventListener.onLoadFailed(MA2MaxAdapterInterstitial.this, jsonObject.toString());
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                // 广告展示失败回调
                MA2MaxAdapterInterstitial.this.maxError = maxError;

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(StringCrypto.encodeText(""), maxError.getCode());
                    jsonObject.put(StringCrypto.encodeText(""), maxError.getMessage());
                } catch (Exception ignored) {}
                // maxAd is left as is here, so a retried show still carries the loaded creative
                // ID.
                MA2MaxAdapterInterstitial.this.eventListener.onShowFailed(MA2MaxAdapterInterstitial.this, jsonObject.toString());
            }
        });

        // 设置localExtraParameter
        this.maxAd = null;
        // Both are reset before each load so results from a previous load are not read as
        // belonging to this one.
        this.maxError = null;
        // The keyword is used once: it is applied to this load, then cleared below. A later load
        // sends nothing unless a new keyword is set first.
        if (null != this.keyword) {
            interstitialAd.setLocalExtraParameter(StringCrypto.encodeText(""), this.keyword);
        }
        this.keyword = null;

        // Completes asynchronously; the outcome arrives only through the listener above.
        interstitialAd.loadAd();
    }

    @Override
    public final void initAdapter(@NonNull AdapterInitCallback adapterInitCallback) {
        // Needs no setup of its own and reports success at once.
        adapterInitCallback.onResult(Boolean.TRUE);
    }
}
