/*
 * Base class for ad network adapters. It holds one placement's configuration, a weak activity
 * reference and the callback that receives load and show events, and leaves loading, init and
 * creative IDs to subclasses. SDK initialisation is tracked per network name in the static
 * initStatusMap, which every adapter instance shares. As a result, checkAndInitSDK starts a
 * network's init only once, and initTimeOut can mark a stalled init as failed. Loads go through
 * loadAdWithAdapter, which records the start time that getLoadLatencyMs later measures against.
 */
package com.calratec.sdk.ma2.adapters;

import ad.AdCallback;
import json.AdInfoBuilder;

import android.app.Activity;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldavio.shoot2048.free.StringCrypto;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class MA2BaseAdapter
{
    /**
     * Result of an adapter's SDK start: true once the network SDK is ready.
     */
    public interface AdapterInitCallback
    {
        void onResult(Boolean success);
    }

    public static class MA2AdapterInfo
    {
        @Nullable
        public String id;
        @Nullable
        public String adnetwork;
        @Nullable
        public Integer priority;
        @Nullable
        public Integer priority2;

        @Nullable
        public HashMap info;

        /**
         * Parses the builder's JSON text with Gson. A parse exception or a null result yields an
         * empty info with all fields null, so callers always get an instance.
         */
        @NonNull
        public static MA2AdapterInfo CreateFromJsonObject(@NonNull AdInfoBuilder jsonObject)
        {
            try
            {
                final Gson gson = new GsonBuilder().create();
                final MA2AdapterInfo adapterInfo = gson.fromJson(jsonObject.toString(), MA2AdapterInfo.class);
                if (null != adapterInfo)
                {
                    return adapterInfo;
                }
            } catch (Exception ignored)
            {
            }

            return new MA2AdapterInfo();
        }
    }

    /**
     * -1 means no size was set, and the AdMob banner adapter then picks an adaptive size instead
     * of a fixed one.
     */
    public float adWidth = -1;
    public float adHeight = -1;

    /**
     * Held weakly so the adapter does not keep the activity alive; get() can return null once the
     * activity is collected.
     */
    @NonNull
    public final WeakReference<Activity> activityRef;
    @NonNull
    public final MA2AdapterInfo adapterInfo;
    @NonNull
    public final AdCallback eventListener;
    @Nullable
    public String adapterUUID;

    public short loadIndex = 0;
    // 加载是否结束
    public boolean loadEnd = false;
    /**
     * Stays zero until loadAdWithAdapter stamps it, and getLoadLatencyMs returns 0 while it is
     * zero.
     */
    public long loadStartTime = 0;
    public boolean isOpenTestMode = false;
    public int status = MJ_ADS_STATUS_IDLE;
    /**
     * Starts at DEFAULT. The AdMob adapters set it to WAITING when a load begins or succeeds, then
     * overwrite it with the paid event's value in micros.
     */
    public int postPriority = MJ_POST_PRIORITY_STATUS_DEFAULT;

    /**
     * Both markers are negative, below the micro amounts that paid events store in postPriority.
     */
    public static final int MJ_POST_PRIORITY_STATUS_WAITING = -1;
    public static final int MJ_POST_PRIORITY_STATUS_DEFAULT = -2;
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MJ_POST_PRIORITY_STATUS_WAITING,
            MJ_POST_PRIORITY_STATUS_DEFAULT})
    public @interface MJ_POST_PRIORITY_STATUS
    {
    }

    public static final int MJ_ADS_STATUS_IDLE = 0;
    public static final int MJ_ADS_STATUS_LOADING = 1;
    public static final int MJ_ADS_STATUS_LOAD_SUCCESS = 2;
    public static final int MJ_ADS_STATUS_LOAD_FAILED = 3;
    public static final int MJ_ADS_STATUS_LOAD_PLAYING = 4;
    public static final int MJ_ADS_STATUS_LOAD_EXPIRED = 5;
    public static final int MJ_ADS_STATUS_ERROR = 6;
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MJ_ADS_STATUS_IDLE,
            MJ_ADS_STATUS_LOADING,
            MJ_ADS_STATUS_LOAD_SUCCESS,
            MJ_ADS_STATUS_LOAD_FAILED,
            MJ_ADS_STATUS_LOAD_PLAYING,
            MJ_ADS_STATUS_LOAD_EXPIRED,
            MJ_ADS_STATUS_ERROR,})
    public @interface MJ_ADS_STATUS
    {
    }

    public static final int SDK_INIT_STATUS_NULL = 1;
    public static final int SDK_INIT_STATUS_INIT_SUCCESS = 2;
    public static final int SDK_INIT_STATUS_INIT_FAILED = 3;
    public static final int SDK_INIT_STATUS_INIT_ING = 4;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SDK_INIT_STATUS_NULL,
            SDK_INIT_STATUS_INIT_SUCCESS,
            SDK_INIT_STATUS_INIT_FAILED,
            SDK_INIT_STATUS_INIT_ING})
    public @interface SDK_INIT_STATUS
    {
    }

    /**
     * Raw map from network name to an Integer init status. Because it is static, all adapters of
     * the same network share one entry.
     */
    public static HashMap initStatusMap = new HashMap();

    public MA2BaseAdapter(@NonNull Activity activity, @NonNull MA2BaseAdapter.MA2AdapterInfo adapterInfo, @NonNull AdCallback listener)
    {
        activityRef = new WeakReference<>(activity);
        this.adapterInfo = adapterInfo;
        eventListener = listener;
    }

    /**
     * 广告是否准备好，适用于preload 类型的广告
     *
     * @return 广告是否准备好
     */
    public boolean isReady()
    {
        // The base answer is false. Adapters for preloaded formats override it; for example, the
        // interstitial reports true while it holds a loaded ad.
        return false;
    }

    /**
     * 默认是主线程支持多线程需要重写这个接口返回false
     *
     * @return 是否需要主线程
     */
    public boolean isNeedMainThreadLoad()
    {
        return true;
    }

    public boolean isNeedMainThreadInit()
    {
        return true;
    }

    /**
     * 初始化
     *
     * @param callback 初始化回调
     */
    public abstract void initAdapter(@NonNull AdapterInitCallback callback);

    /**
     * Called through loadAdWithAdapter, so the load start time is recorded first.
     */
    public abstract void loadAd();

    /**
     * 初始化超时，如果仍在初始化中则标记为初始化失败
     */
    public final void initTimeOut()
    {
        if (null != adapterInfo.adnetwork)
        {
            int status = (int) initStatusMap.get(adapterInfo.adnetwork);
            // Only an INIT_ING entry becomes FAILED; a result the init callback already wrote is
            // kept.
            if (MA2BaseAdapter.SDK_INIT_STATUS_INIT_ING == status)
            {
                initStatusMap.put(adapterInfo.adnetwork, MA2BaseAdapter.SDK_INIT_STATUS_INIT_FAILED);
            }
        }
    }

    @Nullable
    public View getBannerView()
    {
        return null;
    }

    public void show()
    {
        // do nothing
    }

    public void onDestroy()
    {
    }

    public void destroyBannerView()
    {
        // do nothing
    }

    /**
     * A missing priority in the configuration counts as 0, and getPriority2 follows the same rule.
     */
    public int getPriority()
    {
        final Integer priority = adapterInfo.priority;
        if (null != priority)
        {
            return priority;
        }

        return 0;
    }

    public final int getPriority2()
    {
        final Integer priority = adapterInfo.priority2;
        if (null != priority)
        {
            return priority;
        }

        return 0;
    }

    public final int getPostPriority()
    {
        return postPriority;
    }

    @Nullable
    public String getADT()
    {
        // Builds a small JSON record from the adapter's ID and network name, under keys produced
        // by StringCrypto.encodeText.
        final AdInfoBuilder adt = new AdInfoBuilder();
        adt.map.put(StringCrypto.encodeText(""), StringCrypto.encodeText(""));
        adt.map.put(StringCrypto.encodeText(""), getID());
        adt.map.put(StringCrypto.encodeText(""), getAdNetwork());
        adt.map.put(StringCrypto.encodeText(""), getID());

        return adt.toJson();
    }

    public final short getLoadIndex()
    {
        return loadIndex;
    }

    @Nullable
    public abstract String getCreativeID();

    @Nullable
    public String getMaxAdReviewCreativeID()
    {
        return null;
    }

    public final boolean getLoadEnd()
    {
        return loadEnd;
    }

    @Nullable
    public final String getID()
    {
        return adapterInfo.id;
    }

    @Nullable
    public String getAdNetwork()
    {
        return adapterInfo.adnetwork;
    }

    @SDK_INIT_STATUS
    public final int getInitStatus()
    {
        // Both a missing network name and a network with no map entry report SDK_INIT_STATUS_NULL.
        if (null != adapterInfo.adnetwork)
        {
            Integer status = (Integer) initStatusMap.get(adapterInfo.adnetwork);
            if (null == status)
            {
                return MA2BaseAdapter.SDK_INIT_STATUS_NULL;
            }

            return status;
        }
        return MA2BaseAdapter.SDK_INIT_STATUS_NULL;
    }

    public final long getLoadLatencyMs()
    {
        // Measured on the wall clock; for example, a start at 1000 ms read at 1350 ms gives 350.
        if (loadStartTime > 0)
        {
            return System.currentTimeMillis() - loadStartTime;
        }

        return 0;
    }

    public final void checkAndInitSDK()
    {
        if (null == adapterInfo.adnetwork)
        {
            return;
        }

        Integer status = (Integer) initStatusMap.get(adapterInfo.adnetwork);
        // Only a network with no entry or a NULL entry starts init. INIT_ING, SUCCESS and FAILED
        // all return here, so this method does not retry a failed network.
        if (null == status ||
                MA2BaseAdapter.SDK_INIT_STATUS_NULL == status)
        {
            // INIT_ING is written before initAdapter runs because adapters may answer
            // synchronously, as the AdMob ones do. Writing it afterwards would overwrite their
            // SUCCESS.
            initStatusMap.put(adapterInfo.adnetwork, MA2BaseAdapter.SDK_INIT_STATUS_INIT_ING);
        } else
        {
            return;
        }

        initAdapter(new AdapterInitCallback()
        {
            @Override
            public final void onResult(Boolean aBoolean)
            {
                // TRUE records SUCCESS and FALSE records FAILED for the whole network, not just
                // for this adapter.
                if (aBoolean)
                {
                    initStatusMap.put(adapterInfo.adnetwork, MA2BaseAdapter.SDK_INIT_STATUS_INIT_SUCCESS);
                } else
                {
                    initStatusMap.put(adapterInfo.adnetwork, MA2BaseAdapter.SDK_INIT_STATUS_INIT_FAILED);
                }
            }
        });
    }

    //以下方法都是不能被子类重载的
    public final void setAdapterUUID(@Nullable String adapterUUID)
    {
        this.adapterUUID = adapterUUID;
    }

    public final void setLoadIndex(short loadIndex)
    {
        this.loadIndex = loadIndex;
    }

    public final void setLoadEnd(boolean loadEnd)
    {
        this.loadEnd = loadEnd;
    }

    public final void loadAdWithAdapter()
    {
        // Stamped before loadAd so the measured latency covers the whole network request.
        loadStartTime = System.currentTimeMillis();
        loadAd();
    }

    public final void setAdSize(float adWidth, float adHeight)
    {
        // Passing -1 for either dimension keeps the banner adapter on its adaptive size.
        this.adWidth = adWidth;
        this.adHeight = adHeight;
    }
}
