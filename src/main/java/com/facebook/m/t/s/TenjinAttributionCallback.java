package com.facebook.m.t.s;

import com.tenjin.android.AttributionInfoCallback;

import org.json.JSONObject;

import java.util.Map;

/**
 * Tenjin's attribution info (h_2.initTenjin), handed as JSON to the native nTjAtrCk.
 */
public final class TenjinAttributionCallback implements AttributionInfoCallback {
    @Override
    public final void onSuccess(Map<String, String> data) {
        if (data != null) {
            h_2.nTjAtrCk(new JSONObject(data).toString());
        }
    }
}
