// Stand-in for AppLovin's user segment: the name is accepted and goes nowhere.
package com.applovin.sdk;

public class AppLovinUserSegment {
    AppLovinUserSegment() {
    }

    public void setName(String name) {
    }
}
