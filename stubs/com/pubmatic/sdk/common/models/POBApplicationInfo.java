// Stand-in for PubMatic OpenWrap's application info (POBApplicationInfo): the app's store URL.
package com.pubmatic.sdk.common.models;

import java.net.URL;

public class POBApplicationInfo {
    private URL storeUrl;

    public POBApplicationInfo() {
    }

    public void setStoreURL(URL storeUrl) {
        this.storeUrl = storeUrl;
    }
}
