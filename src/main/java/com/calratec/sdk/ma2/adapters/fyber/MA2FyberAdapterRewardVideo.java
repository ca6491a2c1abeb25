/*
 * Wraps a Fyber (InneractiveAdManager) rewarded video placement behind the MA2BaseAdapter
 * contract. initAdapter starts the Fyber SDK with an app id read from adapterInfo.info. loadAd
 * builds a content controller inside a fullscreen unit controller inside an ad spot and requests
 * an ad for adapterInfo.id. show displays the spot's selected controller on the held activity.
 * Fyber callbacks become AdCallback events, with failures passed as JSON strings, and adSpot and
 * fullscreenController live from loadAd until onDestroy, which bounds when isReady and show can
 * succeed.
 */
package com.calratec.sdk.ma2.adapters.fyber;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldavio.shoot2048.free.StringCrypto;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.AdapterInitCallback;
import com.calratec.sdk.utils.LogUtil;
import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;

import org.json.JSONObject;

import ad.AdCallback;

import listeners.FyberInitListener;

public final class MA2FyberAdapterRewardVideo extends MA2BaseAdapter {
    @Nullable
    public String creativeId;
    
    @Nullable
    public InneractiveAdSpot adSpot;
    @Nullable
    public InneractiveFullscreenUnitController fullscreenController;

    public MA2FyberAdapterRewardVideo(@NonNull final Activity activity, @NonNull final MA2AdapterInfo adapterInfo, @NonNull final AdCallback eventListener) {
        super(activity, adapterInfo, eventListener);
    }

    @Override
    public final boolean isNeedMainThreadInit() {
        return false; 
    }

    @Override
    public final boolean isNeedMainThreadLoad() {
        return false;
    }

    @Override
    public final void initAdapter(@NonNull AdapterInitCallback callback) {
        // Without configuration there is no app id to read, so initialization reports failure at
        // once.
        if (null == adapterInfo.info) {
            callback.onResult(false);
            return;
        }

        try {
            // The value is cast to String, so a non-string value throws ClassCastException, which
            // the catch below turns into a false result.
            String appId = (String) adapterInfo.info.get(StringCrypto.encodeText(""));
            if (null == appId || appId.isEmpty()) {
                callback.onResult(false);
                return;
            }

            // On this path the result is delivered later through FyberInitListener, which receives
            // this adapter and the callback; nothing is reported here directly.
            InneractiveAdManager.initialize(activityRef.get(), appId, new FyberInitListener(this, callback));
        }catch (final Exception e) {
            LogUtil.logErrorFormat(StringCrypto.encodeText(""), e.getMessage());
            callback.onResult(false);
        }
    }

    @Override
    public final void loadAd() {
        // A missing placement id is reported as a load failure with code -9999 instead of sending
        // a request.
        if (null == adapterInfo.id || adapterInfo.id.isEmpty()) {
            JSONObject eJson = new JSONObject();
            try {
                eJson.put(StringCrypto.encodeText(""), -9999);
                eJson.put(StringCrypto.encodeText(""), StringCrypto.encodeText(""));
            }catch (Exception e){}
            
            eventListener.onLoadFailed(this, eJson.toString());
            return;
        }
        
        // The spot receives this unit controller before requestAd, so a loaded ad can later be
        // shown through it in show.
        InneractiveFullscreenVideoContentController fullscreenVideoContentController = new InneractiveFullscreenVideoContentController();
        fullscreenController = new InneractiveFullscreenUnitController();
        fullscreenController.addContentController(fullscreenVideoContentController);
        
        fullscreenController.setEventsListener(new InneractiveFullscreenAdEventsListenerWithImpressionData() {
            @Override
            public final void onAdImpression(InneractiveAdSpot inneractiveAdSpot, ImpressionData impressionData) {
                // Impression data may be absent; onShown is still reported and creativeId keeps
                // its previous value.
                if (null != impressionData) {
                    creativeId = impressionData.getCreativeId();
                } 
                eventListener.onShown(MA2FyberAdapterRewardVideo.this);
            }
            @Override
            public final void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
            }
            @Override
            public final void onAdClicked(InneractiveAdSpot inneractiveAdSpot){
                eventListener.onClicked(MA2FyberAdapterRewardVideo.this);
            }

            @Override
            public final void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot){
            }

            @Override
            public final void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot){
            }
            @Override
            public final void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
                eventListener.onClosed(MA2FyberAdapterRewardVideo.this);
            }

            @Override
            public final void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
                // Default text used when the SDK passes no display error.
                String errorText = StringCrypto.encodeText("");

                if (null != adDisplayError) {
                    errorText = adDisplayError.getMessage();
                }

                JSONObject eJson = new JSONObject();
                try {
                    eJson.put(StringCrypto.encodeText(""), errorText);
                }catch (Exception e){}

                eventListener.onShowFailed(MA2FyberAdapterRewardVideo.this, eJson.toString());
            }
        });
        
        fullscreenController.setRewardedListener(new InneractiveFullScreenAdRewardedListener() {
            @Override
            public final void onAdRewarded(InneractiveAdSpot inneractiveAdSpot) {
                eventListener.onRewarded();
            }
        });
        
        adSpot = InneractiveAdSpotManager.get().createSpot();
        adSpot.addUnitController(fullscreenController);
        adSpot.setRequestListener(new InneractiveAdSpot.RequestListener() {
            @Override
            public final void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
                eventListener.onLoaded(MA2FyberAdapterRewardVideo.this);
            }

            @Override
            public final void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
                JSONObject eJson = new JSONObject();
                try {
                    // The error is reported by its enum ordinal, so the number follows the
                    // declaration order of InneractiveErrorCode rather than a stable name.
                    eJson.put(StringCrypto.encodeText(""), inneractiveErrorCode.ordinal());
                }catch (Exception e){}

                eventListener.onLoadFailed(MA2FyberAdapterRewardVideo.this, eJson.toString());
            }
        });
        
        // The request uses adapterInfo.id, already checked above to be non-empty.
        InneractiveAdRequest request = new InneractiveAdRequest(adapterInfo.id);
        adSpot.requestAd(request);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        
        // The unit controller is destroyed before the spot that holds it; both fields are cleared
        // so isReady returns false and show reports a failure afterwards.
        if (null != fullscreenController) {
            fullscreenController.destroy();
            fullscreenController = null;
        }
        
        if (null != adSpot) {
            adSpot.destroy();
            adSpot = null;
        }
    }

    @Override
    @Nullable
    public final String getCreativeID() {
        return creativeId;
    }

    @Override
    public final boolean isReady() {
        if (null != adSpot) {
            return adSpot.isReady();
        }
        
        return false;
    }

    @Override
    public final void show() {
        // The activity reference may have been cleared; both missing cases report a show failure
        // instead of throwing.
        if ((null == adSpot) || (null == activityRef.get())){
            eventListener.onShowFailed(this, StringCrypto.encodeText(""));
            return;
        }

        // The selected unit controller is cast to the fullscreen type, which matches because
        // loadAd adds only fullscreenController to the spot.
        if (adSpot.isReady()){
            ((InneractiveFullscreenUnitController) adSpot.getSelectedUnitController()).show(activityRef.get());
        }else {
            eventListener.onShowFailed(this, StringCrypto.encodeText(""));
        }
    }
}
