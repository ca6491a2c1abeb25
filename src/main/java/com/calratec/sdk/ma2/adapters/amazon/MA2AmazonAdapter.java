/*
 * Base class for Amazon adapters that keep the bid response as a keyword object and its price as a
 * string. Subclasses set keyWord and pricePoint while loading. updatePricePoints reads the price
 * of the first ad in a DTBAdResponse. getADT packs the id and ad network into a string built by
 * AdInfoBuilder. Both main-thread flags are false.
 */
package com.calratec.sdk.ma2.adapters.amazon;

import json.AdInfoBuilder;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.device.ads.DTBAdResponse;
import com.raldavio.shoot2048.free.StringCrypto;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;

import ad.AdCallback;

public abstract class MA2AmazonAdapter extends MA2BaseAdapter {
    /**
     * 所有的Amazon类广告需要存储这些数据用以填充关键字
     *
     */
    @Nullable
    public Object keyWord = null;
    //广告关键字所对应的价格
    @Nullable
    public String pricePoint;

    public MA2AmazonAdapter(@NonNull Activity activityRef, @NonNull MA2AdapterInfo adapterInfo,
                            @NonNull AdCallback eventListener) {
        super(activityRef, adapterInfo, eventListener);
    }

    @Nullable
    public final Object getKeyWord() {
        return keyWord;
    }

    //拿出关键字志对应的值
    @NonNull
    public final String getKeyWordPrice() {
        // A null price becomes an empty string, so callers never receive null.
        return pricePoint != null ? pricePoint : "";
    }


    @Override
    @Nullable
    public String getCreativeID() {
        return null;
    }

    @Override
    @Nullable
    public String getADT() {
        // Four params are added: a fixed value, the id twice under different keys, and the ad
        // network.
        AdInfoBuilder builder = new AdInfoBuilder();
        builder.params.put(StringCrypto.encodeText(""), StringCrypto.encodeText(""));
        builder.params.put(StringCrypto.encodeText(""), getID());
        builder.params.put(StringCrypto.encodeText(""), getAdNetwork());
        builder.params.put(StringCrypto.encodeText(""), getID());
        return builder.build();
    }

    public final void updatePricePoints(DTBAdResponse dtbAdResponse) {
        if (dtbAdResponse == null) {
            return;
        }
        // 将Amazon返回的第一个广告尺寸的价格填入pricePoint
        try {
            // Only the first ad in the response is priced. An empty ad list or any other exception
            // is swallowed and leaves the previous pricePoint in place.
            pricePoint = dtbAdResponse.getPricePoints(dtbAdResponse.getDTBAds().get(0));
        } catch (Exception ignored) {
        }
    }

    //重置关键字
    public final void resetKeyWord() {
        keyWord = null;
    }

    //设置价格
    public final void setPricePoint(String price) {
        // A null price is ignored, so the current pricePoint is kept rather than cleared.
        if (price == null) {
            return;
        }
        pricePoint = price;
    }

    @Override
    public boolean isNeedMainThreadLoad() {
        return false;
    }

    @Override
    public boolean isNeedMainThreadInit() {
        return false;
    }
}
