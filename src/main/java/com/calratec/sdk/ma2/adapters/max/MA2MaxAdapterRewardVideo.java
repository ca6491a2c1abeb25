/*
 * Wraps a rewarded ad held in static fields and shared by every instance of this adapter. The
 * object comes from MaxRewardedAd.getInstance, which returns the SDK's instance for a given ad
 * unit ID. loadAd picks or reuses that object and attaches a listener that forwards load, start,
 * close, click, reward and failure events to the AdCallback. It then applies any pending keyword
 * and starts loading. show plays the ad with custom data built from adapterUUID plus the creative
 * ID of the last loaded ad.
 */
package com.calratec.sdk.ma2.adapters.max;

import android.app.Activity;

import androidx.annotation.NonNull;

import text.LogMessageBuilder;
import text.StringCodec;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.raldavio.shoot2048.free.StringCrypto;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.AdapterInitCallback;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.m.t.s.a_2;

import org.json.JSONObject;

import ad.AdCallback;

public final class MA2MaxAdapterRewardVideo extends MA2MaxAdapter
{
    /**
     * Static, so the listener and loaded state belong to whichever instance most recently called
     * loadAd.
     */
    public static MaxRewardedAd rewardedAd;
    /**
     * Ad unit ID tracked only in mode 6. The initial empty value guarantees the first non-empty ID
     * fetches an instance.
     */
    public static String loadedAdUnitId = "";

    public MA2MaxAdapterRewardVideo(@NonNull Activity activity, @NonNull MA2BaseAdapter.MA2AdapterInfo adapterInfo, @NonNull AdCallback eventListener)
    {
        super(activity, adapterInfo, eventListener);
    }

    @Override
    public boolean isReady()
    {
        // Stays false until a loadAd has obtained the shared object and MAX reports a loaded ad on
        // it.
        return null != rewardedAd && rewardedAd.isReady();
    }

    @Override
    public void show()
    {
        if (null != rewardedAd) {
            // Starts as adapterUUID. A known creative ID from the last successful load is appended
            // after adapterUUID joined with an encoded separator.
            String placementId = this.adapterUUID;
            if (null != this.maxAd) {
                String creativeId = this.maxAd.getCreativeId();
                if (null != creativeId) {
                    placementId = LogMessageBuilder.builder(StringCodec.combine(placementId, StringCrypto.encodeText(""))).append(creativeId).toString();
                }
            }
            // An empty placement is passed, and the string run through a_2.gMxCsDai is passed as
            // custom data.
            rewardedAd.showAd("", a_2.gMxCsDai(placementId));
        } else {
            // No load has obtained a rewarded object yet, so the failure goes to the callback
            // immediately.
            this.eventListener.onShowFailed(this, StringCrypto.encodeText(""));
        }
    }

    @Override
    public final void loadAd()
    {
        // Mode 6, read from a_2.getManT, swaps instances when the ad unit ID changes. Other modes
        // keep the first instance regardless of later IDs.
        if (6 == a_2.getManT()) {
            if (null != this.adapterInfo.id && !this.adapterInfo.id.isEmpty()) {
                LogUtil.logDebug(LogMessageBuilder.builder(StringCrypto.encodeText("")).append(this.adapterInfo.id).toString());
                // 模式6下，广告位id变化时重新获取激励视频对象
                if (null == loadedAdUnitId || !this.adapterInfo.id.contentEquals(loadedAdUnitId)) {
                    // If loadedAdUnitId is "A" and this adapter's id is "B", the "B" instance is
                    // fetched and recorded. Matching ids keep the current object and any ad it has
                    // loaded.
                    rewardedAd = MaxRewardedAd.getInstance(this.adapterInfo.id, this.activityRef.get());
                    loadedAdUnitId = this.adapterInfo.id;
                }
            } else {
                // A missing or empty ID reports code -9999 and returns before the possibly null
                // shared object is used.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(StringCrypto.encodeText(""), -9999);
                    jsonObject.put(StringCrypto.encodeText(""), StringCrypto.encodeText(""));
                } catch (Exception ignored) {}
                this.eventListener.onLoadFailed(this, jsonObject.toString());
                return;
            }
        } else {
            // loadedAdUnitId is not updated on this path, so it can be stale if the mode later
            // becomes 6.
            if (null == rewardedAd) {
                if (null != this.adapterInfo.id && !this.adapterInfo.id.isEmpty()) {
                    rewardedAd = MaxRewardedAd.getInstance(this.adapterInfo.id, this.activityRef.get());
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

        // Reset on each load so only the current instance receives the shared object's events.
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // 广告加载成功回调
                MA2MaxAdapterRewardVideo.this.maxAd = maxAd;
                // Kept for show, which reads its creative ID.
                MA2MaxAdapterRewardVideo.this.eventListener.onLoaded(MA2MaxAdapterRewardVideo.this);
            }

            @Override
            public void onRewardedVideoStarted(MaxAd maxAd) {
                // 广告展示成功回调
                MA2MaxAdapterRewardVideo.this.eventListener.onShown(MA2MaxAdapterRewardVideo.this);
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                // 广告关闭并消失时回调
                MA2MaxAdapterRewardVideo.this.eventListener.onClosed(MA2MaxAdapterRewardVideo.this);
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                // 广告点击回调
                MA2MaxAdapterRewardVideo.this.eventListener.onClicked(MA2MaxAdapterRewardVideo.this);
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                // 广告加载失败回调
                MA2MaxAdapterRewardVideo.this.maxAd = null;
                // maxAd was cleared on the line above, so show cannot pick up a creative ID from
                // an older ad.
                MA2MaxAdapterRewardVideo.this.maxError = maxError;

                JSONObject jsonObject = new JSONObject();
                try {
                    // Same JSON shape as the -9999 payload. A failing put is ignored and the
                    // callback still receives whatever was added.
                    jsonObject.put(StringCrypto.encodeText(""), maxError.getCode());
                    jsonObject.put(StringCrypto.encodeText(""), maxError.getMessage());
                } catch (Exception ignored) {}
                MA2MaxAdapterRewardVideo.this.eventListener.onLoadFailed(MA2MaxAdapterRewardVideo.this, jsonObject.toString());
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                // 广告展示失败回调
                MA2MaxAdapterRewardVideo.this.maxError = maxError;

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(StringCrypto.encodeText(""), maxError.getCode());
                    jsonObject.put(StringCrypto.encodeText(""), maxError.getMessage());
                } catch (Exception ignored) {}
                // maxAd is not cleared on display failure, so the loaded creative ID stays
                // available.
                MA2MaxAdapterRewardVideo.this.eventListener.onShowFailed(MA2MaxAdapterRewardVideo.this, jsonObject.toString());
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) {
                // 激励视频广告播放完成回调
            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                // 激励视频广告激励回调
                MA2MaxAdapterRewardVideo.this.eventListener.onRewarded();
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {}
        });

        // 设置localExtraParameter
        this.maxAd = null;
        // Cleared before loading so state left from the previous load is not mistaken for this
        // one's.
        this.maxError = null;
        // The keyword applies to this load only and is cleared right after, so later loads go
        // without it unless it is set again.
        if (null != this.keyword) {
            rewardedAd.setLocalExtraParameter(StringCrypto.encodeText(""), this.keyword);
        }
        this.keyword = null;
        // Asynchronous; success or failure comes back only through the listener.
        rewardedAd.loadAd();
    }

    @Override
    public final void initAdapter(@NonNull AdapterInitCallback adapterInitCallback) {
        // Does no setup and reports success immediately.
        adapterInitCallback.onResult(Boolean.TRUE);
    }
}
