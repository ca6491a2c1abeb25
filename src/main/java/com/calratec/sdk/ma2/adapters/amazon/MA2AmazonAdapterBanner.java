/*
 * Requests an Amazon 320x50 banner bid once per process and shares the result across banner
 * adapters through static fields. The first load calls DTBAdRequest. A non-null response clears
 * firstRequest, stores the keyword and price, and fills the static caches. Later loads skip the
 * network, copy the cache into the instance and call onLoaded. initAdapter registers the app key
 * with AdRegistration and sets its logging, testing, geolocation, MRAID and network options.
 */
package com.calratec.sdk.ma2.adapters.amazon;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import text.LogMessageBuilder;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.MRAIDPolicy;
import com.raldavio.shoot2048.free.StringCrypto;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.AdapterInitCallback;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.m.t.s.a_2;

import org.json.JSONObject;

import ad.AdCallback;

public final class MA2AmazonAdapterBanner extends MA2AmazonAdapter {

    //只在app开始运行后第一次加载时有效
    public static boolean firstRequest = true;

    /**
     * Filled from a response only when a_2.getManT() returns 6, and cleared on a null response.
     */
    public static Object cachedResponse = null;

    @Nullable
    public static String cachedPricePoint = "";

    public MA2AmazonAdapterBanner(@NonNull Activity activityRef, @NonNull MA2AdapterInfo adapterInfo,
                                  @NonNull AdCallback eventListener) {
        super(activityRef, adapterInfo, eventListener);
    }

    @Override
    public final void loadAd() {
        if (firstRequest) {
            String unitId = adapterInfo.id;
            if (unitId == null || unitId.isEmpty()) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put(StringCrypto.encodeText(""), -9999);
                    obj.put(StringCrypto.encodeText(""), StringCrypto.encodeText(""));
                } catch (Exception ignored) {
                }
                eventListener.onLoadFailed(this, obj.toString());
                return;
            }
            DTBAdRequest adRequest = new DTBAdRequest();
            // The slot size is fixed at 320 by 50, with the unit id passed alongside.
            adRequest.setSizes(new DTBAdSize(320, 50, adapterInfo.id));
            adRequest.loadAd(new DTBAdCallback() {
                @Override
                public void onFailure(@NonNull AdError adError) {
                    LogUtil.logDebug(LogMessageBuilder.start(StringCrypto.encodeText(""))
                            .append(adError.getMessage())
                            .toString());
                    //触发加载失败
                    JSONObject obj = new JSONObject();
                    try {
                        // The Amazon error code enum is sent as its ordinal position.
                        obj.put(StringCrypto.encodeText(""), adError.getCode().ordinal());
                        obj.put(StringCrypto.encodeText(""), adError.getMessage());
                    } catch (Exception ignored) {
                    }
                    eventListener.onLoadFailed(MA2AmazonAdapterBanner.this, obj.toString());
                }

                @Override
                public void onSuccess(DTBAdResponse adResponse) {

                    if (adResponse != null) {
                        firstRequest = false;
                        // keyWord is set whatever a_2.getManT() returns, but the shared cache is
                        // filled only when it is 6. Otherwise later loads find no cached response.
                        keyWord = adResponse;
                        if (6 == a_2.getManT()) {
                            cachedResponse = adResponse;
                        }
                        //如果有则保存
                        updatePricePoints(adResponse);
                        // The price is cached after updatePricePoints; if pricing threw, this
                        // caches the price the adapter already held.
                        cachedPricePoint = getKeyWordPrice();
                    } else {
                        keyWord = null;
                        cachedResponse = null;
                        cachedPricePoint = null;
                    }
                    // onLoaded is called even after a null response, with no keyword set.
                    eventListener.onLoaded(MA2AmazonAdapterBanner.this);
                }
            });
        } else {
            //复用首次请求缓存的结果
            if (6 == a_2.getManT()) {
                // For any other value, keyWord keeps whatever this instance already held.
                keyWord = cachedResponse;
            }
            // A null cached price is ignored by setPricePoint, so the instance keeps its own
            // price.
            setPricePoint(cachedPricePoint);
            eventListener.onLoaded(MA2AmazonAdapterBanner.this);
        }
    }

    @Override
    public final void initAdapter(@NonNull AdapterInitCallback callback) {
        // Without the info map there is no app key, so init fails without touching AdRegistration.
        if (adapterInfo.info == null) {
            callback.onResult(Boolean.FALSE);
            return;
        }
        try {
            String appKey = (String) adapterInfo.info.get(StringCrypto.encodeText(""));
            if (appKey == null || appKey.isEmpty()) {
                callback.onResult(Boolean.FALSE);
                return;
            }
            // Any exception here, including a cleared activity reference, is caught below and
            // reported as FALSE.
            AdRegistration.getInstance(appKey, activityRef.get().getApplicationContext());
            // Test mode turns on both SDK logging and test ads.
            AdRegistration.enableLogging(isOpenTestMode);
            AdRegistration.enableTesting(isOpenTestMode);
            AdRegistration.useGeoLocation(true);
            AdRegistration.setMRAIDSupportedVersions(new String[]{StringCrypto.encodeText(""),
                    StringCrypto.encodeText(""), StringCrypto.encodeText("")});
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
            AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));

            callback.onResult(Boolean.TRUE);
        } catch (Exception e) {
            LogUtil.logErrorFormat(StringCrypto.encodeText(""), e.getMessage());
            callback.onResult(Boolean.FALSE);
        }
    }
}
