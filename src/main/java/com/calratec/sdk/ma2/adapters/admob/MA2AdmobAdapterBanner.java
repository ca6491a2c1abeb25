/*
 * Loads an AdMob banner into an AdView and reports the result through the adapter's eventListener.
 * loadAd builds the view and sizes it either from adWidth and adHeight or as an anchored adaptive
 * banner matching the screen width. It then attaches a listener that forwards clicks, closes and
 * load results, and records paid event values in postPriority. Init reports success immediately,
 * and onDestroy detaches both listeners and destroys the view.
 */
package com.calratec.sdk.ma2.adapters.admob;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.AdCallback;
import com.raldavio.shoot2048.free.StringCrypto;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.AdapterInitCallback;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

import org.json.JSONObject;

public final class MA2AdmobAdapterBanner
        extends MA2BaseAdapter
{
    @Nullable
    public AdView adView = null;

    public MA2AdmobAdapterBanner(@NonNull Activity activity, @NonNull MA2BaseAdapter.MA2AdapterInfo adapterInfo, @NonNull AdCallback listener)
    {
        super(activity, adapterInfo, listener);
    }

    @Nullable
    @Override
    public View getBannerView()
    {
        return adView;
    }

    @Nullable
    @Override
    public String getCreativeID()
    {
        // The response ID of the last loaded response serves as the creative ID. It is null before
        // any response arrives and after onDestroy.
        if (null != adView)
        {
            final ResponseInfo responseInfo = adView.getResponseInfo();
            if (null != responseInfo)
            {
                return responseInfo.getResponseId();
            }
        }

        return null;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Listeners are cleared before destroy so no further events reach eventListener. The field
        // is then nulled so getBannerView returns null afterwards.
        if (null != adView)
        {
            adView.setAdListener(null);
            adView.setOnPaidEventListener(null);
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public final void initAdapter(@NonNull AdapterInitCallback callback)
    {
        // Answers synchronously, so checkAndInitSDK records SUCCESS for this network before it
        // returns.
        callback.onResult(Boolean.TRUE);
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
    public final void loadAd()
    {
        // Without an ID no AdView is created, and the failure is reported at once with code -9999.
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
            // Test mode swaps in a fixed unit ID from StringCrypto in place of the configured one.
            if (isOpenTestMode)
            {
                ID = StringCrypto.encodeText("");
            }

            adView = new AdView(activityRef.get());
            adView.setAdUnitId(ID);
            // Both dimensions must be set for a fixed size. The floats are truncated, so 320.9 by
            // 50 becomes 320 by 50.
            if (-1 != adWidth && -1 != adHeight)
            {
                AdSize adSize = new AdSize((int) adWidth, (int) adHeight);
                adView.setAdSize(adSize);
            } else
            {
                // Determine the screen width to use for the ad width.
                DisplayMetrics displayMetrics = activityRef.get().getApplicationContext().getResources().getDisplayMetrics();

                int adWidthPixels = displayMetrics.widthPixels;

                // Get adaptive ad size and set it on the ad view.
                float density = activityRef.get().getApplicationContext().getResources().getDisplayMetrics().density;
                // Converts the screen width from pixels to density-independent units; for example,
                // 1080 px at density 2.75 gives 392.
                int adWidth = (int) (adWidthPixels / density);

                // The SDK chooses the adaptive height for that width in the current orientation.
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activityRef.get(), adWidth);
                adView.setAdSize(adSize);
            }

            adView.setAdListener(new AdListener()
            {
                @Override
                public final void onAdClicked()
                {
                    super.onAdClicked();
                    eventListener.onClicked(MA2AdmobAdapterBanner.this);
                }

                @Override
                public final void onAdClosed()
                {
                    super.onAdClosed();
                    eventListener.onClosed(MA2AdmobAdapterBanner.this);
                }

                @Override
                public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError)
                {
                    super.onAdFailedToLoad(loadAdError);

                    // The failure payload carries the SDK's error code and message as JSON text.
                    JSONObject object = new JSONObject();
                    try
                    {
                        object.put(StringCrypto.encodeText(""), loadAdError.getCode());
                        object.put(StringCrypto.encodeText(""), loadAdError.getMessage());
                    } catch (Exception ignored)
                    {
                    }

                    eventListener.onLoadFailed(MA2AdmobAdapterBanner.this, object.toString());
                }

                @Override
                public final void onAdImpression()
                {
                    super.onAdImpression();
                }

                @Override
                public final void onAdLoaded()
                {
                    super.onAdLoaded();
                    // A successful load is forwarded as onLoaded; impressions and opens are not
                    // forwarded.
                    eventListener.onLoaded(MA2AdmobAdapterBanner.this);
                }

                @Override
                public final void onAdOpened()
                {
                    super.onAdOpened();
                }
            });

            //初始化优先级
            postPriority = MA2BaseAdapter.MJ_POST_PRIORITY_STATUS_WAITING;

            // postPriority was just reset to WAITING for this load. Each paid event replaces it
            // with the value in micros cast to int; for example, 0.0025 in currency units becomes
            // 2500.
            adView.setOnPaidEventListener(new OnPaidEventListener()
            {
                @Override
                public final void onPaidEvent(@NonNull AdValue adValue)
                {
                    postPriority = (int) adValue.getValueMicros();
                }
            });

            AdRequest request = new AdRequest.Builder().build();
            // The request runs asynchronously, and its outcome arrives through the AdListener set
            // above.
            adView.loadAd(request);
        } catch (Exception e)
        {
            // Any exception thrown while building or starting the load is logged and reported as a
            // -9999 failure with the exception message appended.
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
}
