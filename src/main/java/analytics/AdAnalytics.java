package analytics;

import json.AdInfoBuilder;

/**
 * Starts an analytics record holding one pair, value first. The three names are the same call.
 */
public class AdAnalytics {

    public static AdInfoBuilder create(String value, String key) {
        AdInfoBuilder builder = new AdInfoBuilder();
        builder.put(value, key);
        return builder;
    }

    public static AdInfoBuilder createInfo(String value, String key) {
        return create(value, key);
    }

    public static AdInfoBuilder createParentInfo(String value, String key) {
        return create(value, key);
    }
}
