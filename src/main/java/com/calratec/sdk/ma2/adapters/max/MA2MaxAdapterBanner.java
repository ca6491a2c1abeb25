/*
 * Loads AppLovin MAX banners and exposes the resulting view through getBannerView. When
 * a_2.getManT() returns 6, every load creates its own MaxAdView, which destroyBannerView later
 * destroys. Otherwise the view comes from the MA2MaxBannerViewManager singleton and is created and
 * registered there only when the manager has none. The MAX listener sets the parent's maxAd and
 * maxError and forwards events to AdCallback.
 */
package com.calratec.sdk.ma2.adapters.max;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.raldavio.shoot2048.free.StringCrypto;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.AdapterInitCallback;
import com.facebook.m.t.s.a_2;

import org.json.JSONObject;

import ad.AdCallback;

public final class MA2MaxAdapterBanner extends MA2MaxAdapter {

    @Nullable
    public MaxAdView adView = null;

    public MA2MaxAdapterBanner(@NonNull final Activity activity, @NonNull final MA2AdapterInfo adapterInfo, @NonNull final AdCallback eventListener) {
        super(activity, adapterInfo, eventListener);
    }

    @Override
    public final void initAdapter(@NonNull AdapterInitCallback callback) {
        // No SDK setup is done here, so initialization always reports success.
        callback.onResult(true);
    }

    @Override
    public final void loadAd() {
        if (6 == a_2.getManT()) {
            if ((null == adapterInfo.id) || adapterInfo.id.isEmpty()) {
                JSONObject eJson = new JSONObject();
                try {
                    eJson.put(StringCrypto.encodeText(""), -9999);
                    eJson.put(StringCrypto.encodeText(""), StringCrypto.encodeText(""));
                }catch (Exception e){}

                eventListener.onLoadFailed(this, eJson.toString());
                return;
            }

            adView = new MaxAdView(adapterInfo.id, activityRef.get());
            adView.setExtraParameter(StringCrypto.encodeText(""), StringCrypto.encodeText(""));
            // Auto refresh is stopped so the banner changes only when loadAd is called again.
            adView.stopAutoRefresh();
            adView.setExtraParameter(StringCrypto.encodeText(""), StringCrypto.encodeText(""));
        }else {
            // A view held by the manager is reused as it is, so the id check and extra parameters
            // below apply only when a new view must be created.
            adView = MA2MaxBannerViewManager.getInstance().getMaxAdView();
            if (null == adView) {
                if ((null == adapterInfo.id) || adapterInfo.id.isEmpty()) {
                    JSONObject eJson = new JSONObject();
                    try {
                        eJson.put(StringCrypto.encodeText(""), -9999);
                        eJson.put(StringCrypto.encodeText(""), StringCrypto.encodeText(""));
                    }catch (Exception e){}

                    eventListener.onLoadFailed(this, eJson.toString());
                    return;
                }

                adView = new MaxAdView(adapterInfo.id, activityRef.get());
                adView.setExtraParameter(StringCrypto.encodeText(""), StringCrypto.encodeText(""));
                adView.stopAutoRefresh();
                adView.setExtraParameter(StringCrypto.encodeText(""), StringCrypto.encodeText(""));

                // Registering the new view lets later loads outside mode 6 reuse it.
                MA2MaxBannerViewManager.getInstance().addMaxAdView(adView);
            }
        }

        // Custom data is derived from this adapter's UUID on every load, including loads that
        // reuse a shared view.
        adView.setCustomData(a_2.gMxCsDai(adapterUUID));

        // Setting the listener replaces any earlier one on a shared view, so its events now reach
        // this adapter.
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public final void onAdLoaded(MaxAd maxAd) {
                MA2MaxAdapterBanner.this.maxAd = maxAd;
                eventListener.onLoaded(MA2MaxAdapterBanner.this);
            }

            @Override
            public final void onAdLoadFailed(String s, MaxError maxError) {
                // maxAd is cleared so the parent's accessors read waterfall data from maxError
                // instead.
                MA2MaxAdapterBanner.this.maxAd = null;
                MA2MaxAdapterBanner.this.maxError = maxError;

                JSONObject eJson = new JSONObject();
                try {
                    eJson.put(StringCrypto.encodeText(""), maxError.getCode());
                    eJson.put(StringCrypto.encodeText(""), maxError.getMessage());
                }catch (Exception e){}

                eventListener.onLoadFailed(MA2MaxAdapterBanner.this, eJson.toString());
            }

            @Override
            public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                // The loaded ad is kept and only the error is recorded.
                MA2MaxAdapterBanner.this.maxError = maxError;

                JSONObject eJson = new JSONObject();
                try {
                    eJson.put(StringCrypto.encodeText(""), maxError.getCode());
                    eJson.put(StringCrypto.encodeText(""), maxError.getMessage());
                }catch (Exception e){}

                eventListener.onShowFailed(MA2MaxAdapterBanner.this, eJson.toString());
            }
            
            @Override
            public final void onAdDisplayed(MaxAd maxAd){
            }
            
            @Override
            public final void onAdHidden(MaxAd maxAd){
                eventListener.onClosed(MA2MaxAdapterBanner.this);
            }
            
            @Override
            public final void onAdClicked(MaxAd maxAd){
                eventListener.onClicked(MA2MaxAdapterBanner.this);
            }

            @Override
            public final void onAdExpanded(MaxAd maxAd){
            }

            @Override
            public final void onAdCollapsed(MaxAd maxAd){
            }
        });

        // Results of an earlier load are cleared before the request starts, so the accessors do
        // not describe the new load with stale data.
        maxAd = null;
        maxError = null;
        
        // In mode 6 the keyword goes on the view as a local extra parameter, otherwise it is
        // handed to the manager; either way it is cleared afterwards so it applies to this load
        // only.
        if (null != keyword) {
            if (6 == a_2.getManT()) {
                adView.setLocalExtraParameter(StringCrypto.encodeText(""), keyword);
            }else {
                MA2MaxBannerViewManager.getInstance().setKeyWord(keyword);
            }
        }
        setKeyword(null);
        
        adView.loadAd();
    }

    @Override
    public final void onDestroy() {
        // Base cleanup runs first, then the banner view is released.
        super.onDestroy();
        destroyBannerView();
    }

    @Override
    public final void destroyBannerView() {
        // Mode 6 makes a view for each load; the other modes share the manager's views.
        if (6 == a_2.getManT() && null != adView) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    @Nullable
    public final View getBannerView() {
        // Null until the first loadAd, and again after destroyBannerView in mode 6.
        return adView;
    }
}
