// Stand-in for AppLovin's AppLovinSdkSettings: the ad unit ids to initialize with are accepted and
// not used (nothing is preloaded).
package com.applovin.sdk;

import android.content.Context;

import java.util.List;

public class AppLovinSdkSettings {
    public AppLovinSdkSettings(Context context) {
    }

    public void setInitializationAdUnitIds(List<String> adUnitIds) {
    }
}
