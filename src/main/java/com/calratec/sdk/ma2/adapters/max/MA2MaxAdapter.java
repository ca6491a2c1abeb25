/*
 * Base class for AppLovin MAX adapters: subclasses store the MaxAd from a successful load or the
 * MaxError from a failed one, and the accessors here derive reporting values from whichever is
 * set. The loaded ad takes precedence, and the error is consulted only for waterfall data when no
 * ad is present. Static overloads that take a MaxAd or MaxError compute the same waterfall JSON
 * and latency without an adapter instance. The keyword field holds a value that a subclass reads
 * during loading.
 */
package com.calratec.sdk.ma2.adapters.max;

import json.AdInfoBuilder;

import android.app.Activity;
import android.os.BaseBundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import text.LogMessageBuilder;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxMediatedNetworkInfo;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.raldavio.shoot2048.free.StringCrypto;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ad.AdCallback;

import analytics.AdAnalytics;

public abstract class MA2MaxAdapter extends MA2BaseAdapter {

    /**
     * Set by subclasses when a load succeeds; the banner subclass clears it on failure so the
     * error becomes the waterfall source.
     */
    @Nullable
    public MaxAd maxAd = null;
    @Nullable
    public MaxError maxError = null;
    /**
     * Any object; MA2MaxAdapterBanner reads it and clears it in loadAd.
     */
    @Nullable
    public Object keyword = null;

    public MA2MaxAdapter(@NonNull final Activity activity, @NonNull final MA2AdapterInfo adapterInfo, @NonNull final AdCallback eventListener) {
        super(activity, adapterInfo, eventListener);
    }

    @Override
    public boolean isNeedMainThreadInit() {
        return false; 
    }

    @Override
    public boolean isNeedMainThreadLoad() {
        return false;
    }

    public final void setKeyword(@Nullable final Object obj) {
        this.keyword = obj;
    }

    @Override
    @Nullable
    public final String getADT() {
        // The placement id is always appended; network name and network placement only after an ad
        // has loaded.
        AdInfoBuilder builder = AdAnalytics.create(StringCrypto.encodeText(""), StringCrypto.encodeText(""));
        builder.append(getID(), StringCrypto.encodeText(""));
        if (null != maxAd) {
            builder.append(maxAd.getNetworkName(), StringCrypto.encodeText(""));
            builder.append(maxAd.getNetworkPlacement(), StringCrypto.encodeText(""));
        }
        
        return builder.toString();
    }

    /**
     * Builds one JSON object per network response in waterfall order, holding the load state
     * ordinal, the mediated network name when known, a credential entry, the latency, and the
     * error code for failed responses. It returns an empty string, not an empty array, when there
     * is no waterfall or no responses.
     */
    @NonNull
    public static String waterfallToJson(@Nullable MaxAdWaterfallInfo waterfallInfo) {
        if (null == waterfallInfo) {
            return "";
        }
        
        List<MaxNetworkResponseInfo> netList = waterfallInfo.getNetworkResponses();
        
        if ((null == netList) || netList.isEmpty()) {
            return "";
        }
        
        JSONArray jArray = new JSONArray();
        try {
            for (MaxNetworkResponseInfo eInfo : netList) {
                JSONObject jObject = new JSONObject();
                
                jObject.put(StringCrypto.encodeText(""), eInfo.getAdLoadState().ordinal());

                MaxMediatedNetworkInfo eNetInfo = eInfo.getMediatedNetwork();
                if (null != eNetInfo) {
                    jObject.put(StringCrypto.encodeText(""), eNetInfo.getName());
                }

                BaseBundle bundle = eInfo.getCredentials();
                if (null != bundle) {
                    // When the bundle holds the expected key only that string is stored; otherwise
                    // the whole credentials bundle is put into the JSON object.
                    if (bundle.containsKey(StringCrypto.encodeText(""))) {
                        jObject.put(StringCrypto.encodeText(""), bundle.getString(StringCrypto.encodeText("")));
                    }else {
                        jObject.put(StringCrypto.encodeText(""), eInfo.getCredentials());
                    }
                }
                
                jObject.put(StringCrypto.encodeText(""), eInfo.getLatencyMillis());
                
                MaxError eError = eInfo.getError();
                if (null != eError) {
                    jObject.put(StringCrypto.encodeText(""), eError.getCode());
                }
                
                jArray.put(jObject);
            }
        }catch (final Exception e){}
        
        return jArray.toString();
    }

    @NonNull
    public final String getMaxWaterFall() {
        // The waterfall comes from the loaded ad, or from the error after a failed load; with
        // neither, waterfallToJson returns an empty string.
        MaxAdWaterfallInfo eInfo;
        
        if (null != maxAd) {
            eInfo = maxAd.getWaterfall();
        }else {
            eInfo = ((null != maxError) ? maxError.getWaterfall() : null);
        }
        
        return waterfallToJson(eInfo);
    }

    public final long getWaterFallLatencyMs() {
        MaxAdWaterfallInfo eInfo;

        if (null != maxAd) {
            eInfo = maxAd.getWaterfall();
        }else {
            eInfo = ((null != maxError) ? maxError.getWaterfall() : null);
        }

        if (null != eInfo) {
            return eInfo.getLatencyMillis();
        }

        // 0 is returned when no waterfall is available, which looks the same as a real latency of
        // 0 ms.
        return 0;
    }

    /**
     * Returns the 1-based position of the first response in AD_LOADED state, e.g. 2 when the first
     * network failed and the second loaded, and -1 when there is no ad, no waterfall or no loaded
     * response.
     */
    public static int getWaterFallLoadedLineItemOrder(@Nullable final MaxAd ad) {
        if (null != ad) {
            MaxAdWaterfallInfo wf = ad.getWaterfall();
            if (null != wf) {
                int i = 0;
                for (final MaxNetworkResponseInfo info : wf.getNetworkResponses()) {
                    ++i;
                    if (MaxNetworkResponseInfo.AdLoadState.AD_LOADED == info.getAdLoadState()) {
                        return i;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Uses the loaded ad when present, otherwise the MaxError overload, otherwise -1.
     */
    public final int getWaterFallLoadedLineItemOrder() {
        if (null != maxAd) {
            return getWaterFallLoadedLineItemOrder(maxAd);
        }

        if (null != maxError) {
            return getWaterFallLoadedLineItemOrder(maxError);
        }

        return -1;
    }

    @Nullable
    public final String getMaxAdunitID() {
        return (null != this.maxAd) ? this.maxAd.getAdUnitId() : null;
    }
    
    @Nullable
    public final String getMaxTestName() {
        // Null when no ad has loaded or the ad carries no waterfall.
        return (null != maxAd) ? ((null != maxAd.getWaterfall()) ? maxAd.getWaterfall().getTestName() : null) : null;
    }

    @NonNull
    public final String getTestPriority(){
        // Returns the loaded ad's revenue as a decimal string, or an empty string before any load.
        return (null != maxAd) ? String.valueOf(maxAd.getRevenue()) : "";
    }

    @Override
    @Nullable
    public final String getAdNetwork() {
        if (null != maxAd) {
            // The network name is appended to a fixed prefix; without a loaded ad the base class
            // value is used.
            return LogMessageBuilder.newBuilder(StringCrypto.encodeText("")).append(maxAd.getNetworkName()).toString();
        }

        return super.getAdNetwork();
    }

    @Override
    public final int getPriority(){
        // Revenue is multiplied by one million and truncated to int, e.g. 0.0025 becomes 2500;
        // before a load the base class priority is used.
        return (null != maxAd) ? (int) (maxAd.getRevenue() * 1000000) : super.getPriority();
    }

    @Override
    @Nullable
    public final String getCreativeID() {
        return (null != maxAd) ? maxAd.getCreativeId() : null;
    }

    @NonNull
    public static String getMaxWaterFall(@Nullable final MaxAd ad) {
        // Static form of getMaxWaterFall for a given ad; a null ad yields an empty string.
        return (null != ad) ? waterfallToJson(ad.getWaterfall()) : "";
    }

    public static long getWaterFallLatencyMs(@Nullable final MaxAd ad) {
        if (null != ad) {
            MaxAdWaterfallInfo eInfo = ad.getWaterfall();
            if (null != eInfo) {
                return eInfo.getLatencyMillis();
            }
            
            return 0;
        }

        return 0;
    }

    public static int getWaterFallLoadedLineItemOrder(@Nullable final MaxError error) {
        return -1;
    }

    @NonNull
    public static String getMaxWaterFall(@Nullable final MaxError error) {
        return (null != error) ? waterfallToJson(error.getWaterfall()) : "";
    }

    public static long getWaterFallLatencyMs(@Nullable final MaxError error) {
        if (null != error) {
            MaxAdWaterfallInfo eInfo = error.getWaterfall();
            if (null != eInfo) {
                return eInfo.getLatencyMillis();
            }

            return 0;
        }

        return 0;
    }
    
    @Override
    @Nullable
    public String getMaxAdReviewCreativeID() {
        return (null != maxAd) ? maxAd.getAdReviewCreativeId() : null;
    }
}
