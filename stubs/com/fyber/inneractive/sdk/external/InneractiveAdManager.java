// Stand-in for Fyber Marketplace's InneractiveAdManager: initialize reports its status to the listener
// on the main looper (failed for an empty app id); the GDPR settings are accepted and go nowhere.
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InneractiveAdManager {
    public static void initialize(Context context, final String appId,
                                  final OnFyberMarketplaceInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onFyberMarketplaceInitialized(appId == null || appId.isEmpty()
                        ? FyberInitStatus.FAILED : FyberInitStatus.SUCCESSFULLY);
            }
        });
    }

    public static void setGdprConsent(boolean consent) {
    }

    public static void setGdprConsentString(String consentString) {
    }

    public interface OnFyberMarketplaceInitializedListener {
        void onFyberMarketplaceInitialized(FyberInitStatus status);
    }

    public enum FyberInitStatus {
        SUCCESSFULLY,
        FAILED
    }
}
