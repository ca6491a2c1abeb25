// Stand-in for AppLovin's targeting data: keywords are accepted and go nowhere.
package com.applovin.sdk;

import java.util.List;

public class AppLovinTargetingData {
    AppLovinTargetingData() {
    }

    public void setKeywords(List<String> keywords) {
    }
}
