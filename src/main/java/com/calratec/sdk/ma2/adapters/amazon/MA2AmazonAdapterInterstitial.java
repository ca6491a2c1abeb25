/*
 * Fetches Amazon interstitial bids for the mediation layer and sets up the Amazon SDK. loadAd
 * either sends a DTBAdRequest for the slot id in adapterInfo, or reuses the class-wide cached
 * response and price once an earlier request has returned a response. Both paths end in
 * eventListener.onLoaded, and a missing id or a request error ends in onLoadFailed with a JSON
 * error string. initAdapter configures AdRegistration with the app key from adapterInfo.info, so
 * it is expected to run before loadAd.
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
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.m.t.s.a_2;

import java.util.HashMap;

import org.json.JSONObject;

import ad.AdCallback;

public final class MA2AmazonAdapterInterstitial extends MA2AmazonAdapter {

    // Shared by all instances: once a bid has been received, later loads reuse the cached response and price
    public static boolean shouldFetch = true;
    /**
     * This is written only when a_2.getManT() returns 6, so under any other value the reuse path
     * leaves keyWord as it was.
     */
    public static Object cachedResponse = null;
    /**
     * Holds whatever getKeyWordPrice returned after the last non-null response, and is set to null
     * when a request succeeds with a null response.
     */
    @Nullable
    public static String cachedPrice = "";

    public MA2AmazonAdapterInterstitial(@NonNull Activity activity
            , @NonNull MA2AdapterInfo adapterInfo
            , @NonNull AdCallback eventListener) {
        super(activity, adapterInfo, eventListener);
    }

    @Override
    public void loadAd() {
        // This flag is static and this class never sets it back to true, so after the first
        // non-null response every later instance skips the network request.
        if(shouldFetch) {
            // A null or empty slot id fails at once with code -9999 and sends no request.
            if (null == adapterInfo.id || adapterInfo.id.isEmpty()) {
                JSONObject errorJson = new JSONObject();
                try {
                    errorJson.put(StringCrypto.encodeText(""),(-9999));
                    errorJson.put(StringCrypto.encodeText(""),StringCrypto.encodeText(""));
                } catch(Exception exception) {
                }
                eventListener.onLoadFailed(this, errorJson.toString());
                return;
            }
            DTBAdRequest adLoader = new DTBAdRequest();

            DTBAdSize adSize = new DTBAdSize.DTBInterstitialAdSize(adapterInfo.id);

            adLoader.setSizes(adSize);
            // Results arrive later in one of the two callbacks below, and loadAd returns before
            // either one runs.
            adLoader.loadAd(new DTBAdCallback() {
                @Override
                public void onFailure(@NonNull AdError adError) {
                    LogUtil.logDebug(LogMessageBuilder.create(StringCrypto.encodeText(""))
                            .append(adError.getMessage())
                            .toString());
                    JSONObject errorJson = new JSONObject();
                    try {
                        // This sends the enum ordinal of the AdError code, so the first constant
                        // becomes 0.
                        errorJson.put(StringCrypto.encodeText(""),adError.getCode().ordinal());
                        errorJson.put(StringCrypto.encodeText(""),adError.getMessage());
                    } catch(Exception exception) {
                    }
                    eventListener.onLoadFailed(MA2AmazonAdapterInterstitial.this,errorJson.toString());
                }

                @Override
                public void onSuccess(DTBAdResponse adResponse) {
                    if (null != adResponse) {
                        // Clearing the flag makes later loads reuse this bid, while a null
                        // response leaves it true so the next load asks again.
                        shouldFetch = false;
                        keyWord = adResponse;
                        if(6 == a_2.getManT()) {
                            cachedResponse = keyWord;
                        }
                        // The response goes to updatePricePoints before getKeyWordPrice is read,
                        // and that value is what later loads pass to setPricePoint.
                        updatePricePoints(adResponse);
                        cachedPrice = getKeyWordPrice();
                    } else {
                        keyWord = null;
                        cachedResponse = null;
                        cachedPrice = null;
                    }
                    // A null response still reports a successful load, with keyWord and both
                    // caches cleared.
                    eventListener.onLoaded(MA2AmazonAdapterInterstitial.this);
                }
            });
        } else {
            // The cached response replaces keyWord only under the same getManT value that stored
            // it.
            if(6 == a_2.getManT()) {
                keyWord = cachedResponse;
            }
            setPricePoint(cachedPrice);
            eventListener.onLoaded(this);
        }
    }

    @Override
    public void initAdapter(@NonNull MA2BaseAdapter.AdapterInitCallback adLoadListener) {
        // This is a raw map, and a non-String value for the key throws ClassCastException, which
        // the catch below reports as a failed init.
        HashMap hashmap =adapterInfo.info;
        if (null != hashmap) {
            try {
                String val = (String) hashmap.get(StringCrypto.encodeText(""));
                if(null == val || val.isEmpty()) {
                    adLoadListener.onResult(false);
                    return;
                }
                // Registration uses the application context, and the calls after it set logging
                // and testing from isOpenTestMode, turn on geolocation, declare three MRAID
                // versions under a CUSTOM policy and tag the network as MAX.
                AdRegistration.getInstance(val, activityRef.get().getApplicationContext());
                AdRegistration.enableLogging(isOpenTestMode);
                AdRegistration.enableTesting(isOpenTestMode);
                AdRegistration.useGeoLocation(true);
                AdRegistration.setMRAIDSupportedVersions(new String[]{
                        StringCrypto.encodeText("")
                        ,StringCrypto.encodeText("")
                        ,StringCrypto.encodeText("")});
                AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
                AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
                adLoadListener.onResult(true);
            } catch (Exception exception) {
                // Any exception during setup is logged with its message and reported as false
                // instead of being thrown.
                LogUtil.logErrorFormat(StringCrypto.encodeText(""), exception.getMessage());
                adLoadListener.onResult(false);
            }
        } else {
            adLoadListener.onResult(false);
        }
    }
}
