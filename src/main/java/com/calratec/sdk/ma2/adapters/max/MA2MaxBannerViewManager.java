/*
 * Keeps a process-wide pool of MaxAdView banners and hands them out in rotation once bannerCount
 * views have been added. A keyword is pushed to every view as a local extra parameter.
 */
package com.calratec.sdk.ma2.adapters.max;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.ads.MaxAdView;
import com.raldavio.shoot2048.free.StringCrypto;

import java.util.ArrayList;

public final class MA2MaxBannerViewManager
{
    public static MA2MaxBannerViewManager instance = new MA2MaxBannerViewManager();

    /**
     * The pool counts as full, and rotation starts, once it holds this many views.
     */
    public short bannerCount = 2;
    public short currentIndex = 0;
    public ArrayList<MaxAdView> maxAdViews = new ArrayList<>();
    @Nullable
    public Object keyWord;

    public static MA2MaxBannerViewManager getInstance() {
        return instance;
    }

    public void addMaxAdView(@NonNull MaxAdView maxAdView) {
        this.maxAdViews.add(maxAdView);
        // A pending keyword waits until the pool is full, then goes to every view and is cleared.
        // Views added after that do not receive it.
        if (this.maxAdViews.size() >= this.bannerCount && null != this.keyWord) {
            for (MaxAdView adView : this.maxAdViews) {
                adView.setLocalExtraParameter(StringCrypto.encodeText(""), this.keyWord);
            }
            this.keyWord = null;
        }
    }

    @Nullable
    public MaxAdView getMaxAdView() {
        // Returns null until the pool is full. Only the first bannerCount views are ever handed
        // out.
        if (this.maxAdViews.size() >= this.bannerCount) {
            MaxAdView maxAdView;
            // Wraps to the start. With bannerCount 2, calls return views 0, 1, 0, 1 and so on.
            if (this.currentIndex >= this.bannerCount) {
                this.currentIndex = 0;
            }
            maxAdView = this.maxAdViews.get(this.currentIndex);
            ++this.currentIndex;
            return maxAdView;
        } else {
            return null;
        }
    }

    public void setBannerCount(short bannerCount) {
        // Lowering the count also shrinks rotation to the first entries. Raising it above the pool
        // size makes getMaxAdView return null.
        this.bannerCount = bannerCount;
    }

    public void setKeyWord(@Nullable Object keyWord) {
        // A null keyword is ignored, so an earlier one stays in effect.
        if (null == keyWord) {
            return;
        }

        this.keyWord = keyWord;
        // Applied to views already present, and also kept so addMaxAdView reapplies it to every
        // view once the pool fills.
        for (MaxAdView adView : this.maxAdViews) {
            adView.setLocalExtraParameter(StringCrypto.encodeText(""), this.keyWord);
        }
    }
}
