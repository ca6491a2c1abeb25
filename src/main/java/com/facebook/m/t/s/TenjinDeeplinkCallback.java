package com.facebook.m.t.s;

import com.tenjin.android.Callback;

import org.json.JSONObject;

import java.util.Map;

/**
 * Tenjin's deferred-deeplink answer (h_2.initTenjin). A click on a Tenjin link hands its data, as
 * JSON, to the native nTjDLE, whose answer reaches the game through h_2.tjDpCak.
 */
public final class TenjinDeeplinkCallback implements Callback {
    @Override
    public final void onSuccess(boolean clickedTenjinLink, boolean isFirstSession, Map<String, String> data) {
        if (clickedTenjinLink && data != null) {
            h_2.nTjDLE(new JSONObject(data).toString());
        }
    }
}
