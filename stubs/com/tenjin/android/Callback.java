// Stand-in for Tenjin's deferred-deeplink Callback, the handler TenjinSDK.getDeeplink(..) calls once
// the session has connected.
package com.tenjin.android;

import java.util.Map;

public interface Callback {
    void onSuccess(boolean clickedTenjinLink, boolean isFirstSession, Map<String, String> data);
}
