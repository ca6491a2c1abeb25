// Stand-in for Unity Ads' UnityAds. initialize reports completion (failure for an empty game id);
// load reports the placement loaded (failed for an empty placement id); show of a loaded placement
// reports start, then complete with COMPLETED (the placement must be loaded again); show of one that
// is not loaded reports a failure. Every callback goes through the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    private static final Set<String> loaded = new HashSet<>();

    public static void initialize(Context context, final String gameId,
                                  final IUnityAdsInitializationListener listener) {
        deliver(() -> {
            if (listener == null) {
                return;
            }
            if (gameId == null || gameId.isEmpty()) {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "game id is empty");
            } else {
                listener.onInitializationComplete();
            }
        });
    }

    public static void load(final String placementId, final IUnityAdsLoadListener listener) {
        deliver(() -> {
            if (placementId == null || placementId.isEmpty()) {
                if (listener != null) {
                    listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "placement id is empty");
                }
                return;
            }
            synchronized (loaded) {
                loaded.add(placementId);
            }
            if (listener != null) {
                listener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    public static void show(Activity activity, final String placementId, final IUnityAdsShowListener listener) {
        final boolean ready;
        synchronized (loaded) {
            ready = loaded.remove(placementId);
        }
        if (listener == null) {
            return;
        }
        if (!ready) {
            deliver(() -> listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "placement is not loaded"));
            return;
        }
        deliver(() -> listener.onUnityAdsShowStart(placementId));
        deliver(() -> listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED));
    }

    private static void deliver(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public enum UnityAdsInitializationError {
        INVALID_ARGUMENT
    }

    public enum UnityAdsLoadError {
        INVALID_ARGUMENT
    }

    public enum UnityAdsShowError {
        NOT_READY
    }

    public enum UnityAdsShowCompletionState {
        COMPLETED
    }
}
