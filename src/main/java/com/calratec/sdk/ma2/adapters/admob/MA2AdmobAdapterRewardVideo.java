/*
 * Loads and shows an AdMob rewarded ad and reports the results to the AdCallback given to the
 * constructor. loadAd first drops any held ad, then calls RewardedAd.load. On success it keeps the
 * ad, attaches an AdmobRewardVideoCallback and a paid-event listener, and calls onLoaded. isReady
 * and show depend on that held ad. onDestroy detaches both listeners and drops the ad. Init and
 * load are flagged for the main thread, and initAdapter reports success at once.
 */
package com.calratec.sdk.ma2.adapters.admob;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldavio.shoot2048.free.StringCrypto;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.AdapterInitCallback;
import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.json.JSONObject;

import ad.AdCallback;

public final class MA2AdmobAdapterRewardVideo extends MA2BaseAdapter {

    public static final int defaultIndex = 0;

    public MA2AdmobAdapterRewardVideo(@NonNull Activity activityRef, @NonNull MA2AdapterInfo adapterInfo,
                                      @NonNull AdCallback eventListener) {
        super(activityRef, adapterInfo, eventListener);
    }

    /**
     * Set only in onAdLoaded; it is cleared before each load, on load failure and in onDestroy.
     * Null means nothing can be shown.
     */
    @Nullable
    public RewardedAd rewardedAd = null; //广告实例

    @Nullable
    @Override
    public String getCreativeID() {
        if (rewardedAd != null) {
            // The creative ID is the response ID AdMob attached to the loaded ad; null is returned
            // before any load succeeds.
            return rewardedAd.getResponseInfo().getResponseId();
        }
        return null;
    }

    @Override
    public final void loadAd() {
        String unitId = adapterInfo.id;
        // A missing or empty unit id fails at once with code -9999 and no SDK call, so the caller
        // still gets a load result.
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
        try {
            String ID = adapterInfo.id;
            // In test mode the configured id is replaced by a fixed unit id, but the empty-id
            // check above still runs on the configured one.
            if (isOpenTestMode) {
                ID = StringCrypto.encodeText("");
            }

            AdRequest adRequest = new AdRequest.Builder().build();

            // Dropping the old ad first makes isReady return false while the request is pending
            // and after a failed reload.
            rewardedAd = null;

            // RewardedAd.load returns at once; the outcome arrives later through the callback
            // below.
            RewardedAd.load(activityRef.get(), ID,
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull final RewardedAd ad) {
                            super.onAdLoaded(ad);
                            //真正加载成功
                            postPriority = MJ_POST_PRIORITY_STATUS_WAITING;
                            // The paid-event listener is attached after a reset of postPriority to
                            // the waiting status, so a later paid event replaces that value with
                            // the ad's value.
                            rewardedAd = ad;
                            rewardedAd.setFullScreenContentCallback(new AdmobRewardVideoCallback(new Holder(
                                    MA2AdmobAdapterRewardVideo.this
                            )));
                            rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                                @Override
                                public void onPaidEvent(@NonNull AdValue adValue) {
                                    // The paid value in micros is narrowed to int; for example,
                                    // 1500 micros gives a postPriority of 1500.
                                    postPriority = (int) adValue.getValueMicros();
                                }
                            });
                            eventListener.onLoaded(MA2AdmobAdapterRewardVideo.this);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            rewardedAd = null;

                            JSONObject obj = new JSONObject();
                            try {
                                // The SDK's load error code and message go into the failure JSON
                                // under two fixed keys.
                                obj.put(StringCrypto.encodeText(""), loadAdError.getCode());
                                obj.put(StringCrypto.encodeText(""), loadAdError.getMessage());
                            } catch (Exception ignored) {
                            }
                            eventListener.onLoadFailed(MA2AdmobAdapterRewardVideo.this, obj.toString());
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while building or starting the request land here. They are
            // logged and reported as load failure code -9999, with the exception message appended
            // to a fixed text.
            LogUtil.logErrorFormat(StringCrypto.encodeText(""), e.getMessage());
            e.printStackTrace();

            JSONObject obj = new JSONObject();
            try {
                obj.put(StringCrypto.encodeText(""), -9999);
                obj.put(StringCrypto.encodeText(""), StringCrypto.encodeText("") + e.getMessage());
            } catch (Exception ignored) {
            }
            eventListener.onLoadFailed(this, obj.toString());
        }
    }

    @Override
    public boolean isReady() {
        return rewardedAd != null;
    }

    @Override
    public void show() {
        // Showing needs both a held ad and a live activity; otherwise onShowFailed is sent with a
        // fixed message and nothing is shown.
        if (rewardedAd != null && activityRef.get() != null) {
            rewardedAd.show(activityRef.get(), new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    // The reward is reported here, apart from the show, close and click events
                    // that AdmobRewardVideoCallback forwards.
                    eventListener.onRewarded();
                }
            });
        } else {
            eventListener.onShowFailed(this, StringCrypto.encodeText(""));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rewardedAd != null) {
            // The callbacks are detached before the ad is dropped, so later SDK events from that
            // ad object no longer reach this adapter.
            rewardedAd.setFullScreenContentCallback(null);
            rewardedAd.setOnPaidEventListener(null);
            rewardedAd = null;
        }
    }

    @Override
    public boolean isNeedMainThreadInit() {
        return true;
    }

    @Override
    public boolean isNeedMainThreadLoad() {
        return true;
    }

    @Override
    public final void initAdapter(@NonNull AdapterInitCallback callback) {
        // No SDK setup happens here; the result is TRUE immediately.
        callback.onResult(Boolean.TRUE);
    }

    /**
     * All four getters return the same eventListener, which is how AdmobRewardVideoCallback
     * reaches it through the holder.
     */
    public static AdCallback getClickListener(MA2AdmobAdapterRewardVideo adapter) {
        return adapter.eventListener;
    }

    public static AdCallback getDismissListener(MA2AdmobAdapterRewardVideo adapter) {
        return adapter.eventListener;
    }

    public static AdCallback getShowErrorListener(MA2AdmobAdapterRewardVideo adapter) {
        return adapter.eventListener;
    }

    public static AdCallback getShowListener(MA2AdmobAdapterRewardVideo adapter) {
        return adapter.eventListener;
    }

    // 全屏回调所属的广告实例
    static final class Holder {
        /**
         * The adapter whose eventListener receives the full-screen events.
         */
        final MA2AdmobAdapterRewardVideo adapter;

        Holder(MA2AdmobAdapterRewardVideo adapter) {
            this.adapter = adapter;
        }
    }
}
