// Stand-in for AppLovin's AppLovinSdk: one shared instance; initializeSdk reports the configuration
// to its listener on the main looper. Provider, user id, keywords and segment go nowhere.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    public static final String VERSION = "stand-in";

    private static AppLovinSdk instance;

    private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration();
    private final AppLovinTargetingData targetingData = new AppLovinTargetingData();
    private final AppLovinUserSegment userSegment = new AppLovinUserSegment();

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    /**
     * The settings are ignored here, so ad unit ids set for initialization have no effect.
     */
    public static AppLovinSdk getInstance(AppLovinSdkSettings settings, Context context) {
        return getInstance(context);
    }

    public void setMediationProvider(String provider) {
    }

    /**
     * Nothing is started here; the listener is only handed the fixed configuration, on the main
     * looper.
     */
    public void initializeSdk(final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSdkInitialized(configuration);
                }
            }
        });
    }

    public AppLovinTargetingData getTargetingData() {
        return targetingData;
    }

    public void setUserIdentifier(String userIdentifier) {
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    public AppLovinUserSegment getUserSegment() {
        return userSegment;
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
