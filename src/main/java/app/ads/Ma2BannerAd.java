/*
 * Binds the banner base to an MA2BannerViewKeepOne created in the constructor and used as the ad
 * view. Load, pause, resume and teardown are forwarded to that view's loader. Each forwarding
 * method first checks the view is still set, since releaseView in the base nulls it.
 * setupListeners relays the view's ad events to the BaseAd state methods and attaches a
 * BannerRevenueListener for revenue reporting.
 */
package app.ads;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.calratec.sdk.ma2.MA2BannerViewKeepOne;

import ad.core.AdError;
import ad.core.AdListener;
import ad.core.BaseAd;

public final class Ma2BannerAd extends BannerAdBase {

    public Ma2BannerAd(@NonNull String mjid, @NonNull Activity mContext) {
        // The view is built with the same mjid as the ad and exists before setupListeners runs, so
        // the listeners attach to it.
        super(mjid, mContext, new MA2BannerViewKeepOne(mjid, mContext));
        setupListeners();
    }

    /**
     * Only the loader is destroyed here; releaseView has already detached the view from its
     * parent.
     */
    @Override
    public final void destroyAdView(@NonNull View adView) {
        ((MA2BannerViewKeepOne) adView).loader.destroy();
    }

    @Override
    public final void setAdUnitId(String mjid) {
        // The id is also copied to the loader, whose scheduleLoad() is what startLoad calls; with
        // no view only the field is set.
        super.setAdUnitId(mjid);
        MA2BannerViewKeepOne b = (MA2BannerViewKeepOne) adView;
        if (null != b) {
            b.loader.placementId = mjid;
        }
    }

    @Override
    public final boolean isReady() {
        // With no view there is nothing to show, so false; otherwise readiness is whatever the
        // view reports.
        MA2BannerViewKeepOne b = (MA2BannerViewKeepOne) adView;
        if (null == b) {
            return false;
        }
        return b.isAdReady();
    }

    @Override
    public final void startLoad() {
        final MA2BannerViewKeepOne b = (MA2BannerViewKeepOne) adView;
        if (b != null) {
            b.loader.scheduleLoad();
        } else {
            // Code 102 signals a load requested after releaseView cleared the view.
            failLoad(new AdError(102, "null MA2BannerViewKeepOne"));
        }
    }

    @Override
    public final void resumeAutoRefresh() {
        MA2BannerViewKeepOne b = (MA2BannerViewKeepOne) adView;
        if (b != null) {
            b.loader.resume();
        }
    }

    @Override
    public final void pauseAutoRefresh() {
        MA2BannerViewKeepOne b = (MA2BannerViewKeepOne) adView;
        if (b != null) {
            b.loader.pause();
        }
    }

    public final void setupListeners() {
        final MA2BannerViewKeepOne b = (MA2BannerViewKeepOne) adView;
        if (null == b) {
            return;
        }
        b.setListener(new AdListener() {
            @Override
            public final void onAdReady(@NonNull BaseAd ad) {
                // Stage 2 means a response went out with this load; on readiness it is dropped and
                // the stage moves to 3, while stages 0 and 1 are left as they are.
                if (2 == adState) {
                    adResponse = null;
                    adState = 3;
                }
                markReady();
            }

            @Override
            public final void onAdClosed(@NonNull BaseAd ad) {
                markClosed();
            }

            @Override
            public final void onAdLoaded(@NonNull BaseAd ad) {
                notifyLoaded();
            }

            @Override
            public final void onAdPlaying(@NonNull BaseAd ad) {
                markPlaying();
            }

            @Override
            public final void onAdReset(@NonNull BaseAd ad) {
                reset();
            }

            @Override
            public final void onAdClicked(@NonNull BaseAd ad) {
                markClicked();
            }

            @Override
            public final void onAdLoadError(@NonNull String mjid, @NonNull AdError err) {
                failLoad(err);
            }

            @Override
            public final void onAdShowError(@NonNull BaseAd ad, @NonNull AdError err) {
                failShow(err);
            }
        });
        // The revenue listener casts the data it receives to WaterfallAdLoader when reporting.
        b.setRevenueListener(new BannerRevenueListener());
    }
}
