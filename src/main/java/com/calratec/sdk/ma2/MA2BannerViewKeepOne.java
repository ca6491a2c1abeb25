/*
 * Wraps a BannerAdPool in a RelativeLayout so the pool can place banners inside this view, and
 * answers whether any pooled banner is loaded. The pool is built once in the constructor and kept
 * in a final field. isAdReady reads the pool's banners list and currentIndex, and the two setters
 * store listeners on the pool.
 */
package com.calratec.sdk.ma2;

import android.app.Activity;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.BannerAdPool;
import ad.core.AdListener;
import callback.LoadCallback;

public final class MA2BannerViewKeepOne
        extends RelativeLayout
{
    @NonNull
    public final BannerAdPool loader;

    public MA2BannerViewKeepOne(@NonNull String adUnitName, @NonNull Activity activity)
    {
        // The layout is built on the application context rather than on the activity, while the
        // activity itself is passed to the pool.
        super(activity.getApplicationContext());
        loader = new BannerAdPool(adUnitName, activity, this);
    }

    public final boolean isAdReady()
    {
        final BannerAdPool loader = this.loader;
        // An empty list returns false. Otherwise the scan walks the ring of banners from just
        // after currentIndex, wrapping to 0, and ends at currentIndex itself, so the current
        // banner is checked last. With currentIndex -1 the scan starts and ends at 0. Example:
        // three banners and currentIndex 1 are checked in the order 2, 0, 1.
        if (!loader.banners.isEmpty())
        {
            // 从当前位置的下一个开始，循环检查一圈是否有已准备好的广告
            int index;
            if (-1 == loader.currentIndex || (index = loader.currentIndex + 1) >= loader.banners.size())
            {
                index = 0;
            }
            int end = loader.currentIndex;
            if (-1 == end)
            {
                end = 0;
            }

            boolean ready;
            if (index == end)
            {
                ready = loader.banners.get(index).isReady();
                if (ready)
                {
                    return true;
                }
                index++;
                if (index >= loader.banners.size())
                {
                    index = 0;
                }
            } else
            {
                ready = false;
            }

            if (!ready)
            {
                while (index != end)
                {
                    ready = loader.banners.get(index).isReady();
                    if (ready)
                    {
                        return true;
                    }
                    index++;
                    if (index >= loader.banners.size())
                    {
                        index = 0;
                    }
                }
                if (!ready && loader.banners.get(index).isReady())
                {
                    return true;
                }
            }
        }
        return false;
    }

    public void setListener(@Nullable AdListener listener)
    {
        loader.listener = listener;
    }

    public void setRevenueListener(@Nullable LoadCallback viewListener)
    {
        loader.viewListener = viewListener;
    }
}
