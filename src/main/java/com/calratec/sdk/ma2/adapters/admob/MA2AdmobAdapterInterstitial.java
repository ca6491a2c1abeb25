/*
 * Loads and shows an AdMob interstitial, keeping the loaded ad in interstitialAd so isReady and
 * show can use it. A successful load resets postPriority to WAITING, attaches a full-screen
 * callback wrapped in a Holder and a paid listener, then reports onLoaded. A failed load clears
 * the ad and reports the error as JSON. The static accessors expose this adapter's eventListener
 * under names for each event kind.
 */
package com.calratec.sdk.ma2.adapters.admob;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.AdCallback;
import com.raldavio.shoot2048.free.StringCrypto;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.AdapterInitCallback;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.json.JSONObject;

public final class MA2AdmobAdapterInterstitial
        extends MA2BaseAdapter
{
    @Nullable
    public InterstitialAd interstitialAd = null;

    public MA2AdmobAdapterInterstitial(@NonNull Activity activity, @NonNull MA2BaseAdapter.MA2AdapterInfo adapterInfo, @NonNull AdCallback eventListener)
    {
        super(activity, adapterInfo, eventListener);
    }

    @Nullable
    @Override
    public String getCreativeID()
    {
        if (null != interstitialAd)
        {
            // Reads the response ID of the held ad, or returns null when no ad is loaded.
            return interstitialAd.getResponseInfo().getResponseId();
        }

        return null;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Callbacks are detached and the reference dropped, so isReady reports false after
        // destroy.
        if (null != interstitialAd)
        {
            interstitialAd.setFullScreenContentCallback(null);
            interstitialAd.setOnPaidEventListener(null);
            interstitialAd = null;
        }
    }

    @Override
    public final void initAdapter(@NonNull final AdapterInitCallback callback)
    {
        callback.onResult(Boolean.TRUE);
    }

    @Override
    public boolean isReady()
    {
        // True exactly while a loaded ad is held; loadAd clears it before each new request.
        return null != interstitialAd;
    }

    @Override
    public boolean isNeedMainThreadLoad()
    {
        return true;
    }

    @Override
    public boolean isNeedMainThreadInit()
    {
        return true;
    }

    @Override
    public void show()
    {
        // Showing fails through onShowFailed when no ad is loaded or the activity has been
        // collected.
        if (null == interstitialAd ||
                null == activityRef.get())
        {
            eventListener.onShowFailed(this, StringCrypto.encodeText(""));
            return;
        }

        interstitialAd.show(activityRef.get());
    }

    @Override
    public final void loadAd()
    {
        // A missing or empty ID fails at once with code -9999, and no request is made.
        if (null == adapterInfo.id || adapterInfo.id.isEmpty())
        {
            JSONObject object = new JSONObject();
            try
            {
                object.put(StringCrypto.encodeText(""), -9999);
                object.put(StringCrypto.encodeText(""), StringCrypto.encodeText(""));
            } catch (Exception ignored)
            {
            }
            eventListener.onLoadFailed(this, object.toString());
            return;
        }

        try
        {
            String ID = adapterInfo.id;
            if (isOpenTestMode)
            {
                ID = StringCrypto.encodeText("");
            }

            AdRequest request = new AdRequest.Builder().build();
            // Clearing first makes isReady false while the request is in flight, so an older ad
            // cannot be shown in the new one's place.
            this.interstitialAd = null;
            InterstitialAd.load(activityRef.get(), ID, request, new InterstitialAdLoadCallback()
            {
                @Override
                public final void onAdLoaded(@NonNull InterstitialAd interstitialAd)
                {
                    super.onAdLoaded(interstitialAd);

                    //初始化优先级
                    postPriority = MJ_POST_PRIORITY_STATUS_WAITING;
                    // postPriority was just reset to WAITING. The ad is stored and both callbacks
                    // attached before onLoaded is sent, so a show started from that callback finds
                    // them in place.
                    MA2AdmobAdapterInterstitial.this.interstitialAd = interstitialAd;
                    MA2AdmobAdapterInterstitial.this.interstitialAd.setFullScreenContentCallback(new AdmobInterstitialCallback(new Holder(MA2AdmobAdapterInterstitial.this)));
                    MA2AdmobAdapterInterstitial.this.interstitialAd.setOnPaidEventListener(new AdmobInterstitialPaidListener(MA2AdmobAdapterInterstitial.this));
                    eventListener.onLoaded(MA2AdmobAdapterInterstitial.this);
                }

                @Override
                public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError)
                {
                    super.onAdFailedToLoad(loadAdError);
                    // A failed load leaves no ad, so isReady stays false.
                    MA2AdmobAdapterInterstitial.this.interstitialAd = null;

                    JSONObject object = new JSONObject();
                    try
                    {
                        object.put(StringCrypto.encodeText(""), loadAdError.getCode());
                        object.put(StringCrypto.encodeText(""), loadAdError.getMessage());
                    } catch (Exception ignored)
                    {
                    }
                    eventListener.onLoadFailed(MA2AdmobAdapterInterstitial.this, object.toString());
                }
            });
        } catch (Exception e)
        {
            // Exceptions thrown while starting the load, as opposed to errors the SDK reports, are
            // logged and sent as a -9999 failure with the message appended.
            LogUtil.logErrorFormat(StringCrypto.encodeText(""), e.getMessage());
            e.printStackTrace();

            JSONObject object = new JSONObject();
            try
            {
                object.put(StringCrypto.encodeText(""), -9999);
                object.put(StringCrypto.encodeText(""), StringCrypto.encodeText("") + e.getMessage());
            } catch (Exception ignored)
            {
            }
            eventListener.onLoadFailed(this, object.toString());
        }
    }

    /**
     * All four accessors return the same eventListener; they differ only in name.
     */
    public static AdCallback getListenerForDismiss(MA2AdmobAdapterInterstitial adapter)
    {
        return adapter.eventListener;
    }

    public static AdCallback getListenerForImpression(MA2AdmobAdapterInterstitial adapter)
    {
        return adapter.eventListener;
    }

    public static AdCallback getListenerForShowFailure(MA2AdmobAdapterInterstitial adapter)
    {
        return adapter.eventListener;
    }

    public static AdCallback getListenerForClick(MA2AdmobAdapterInterstitial adapter)
    {
        return adapter.eventListener;
    }

    // 全屏回调所属的广告实例
    static final class Holder
    {
        /**
         * Strong reference to the adapter, given to AdmobInterstitialCallback when an ad loads.
         */
        final MA2AdmobAdapterInterstitial adapter;

        Holder(MA2AdmobAdapterInterstitial adapter)
        {
            this.adapter = adapter;
        }
    }
}
