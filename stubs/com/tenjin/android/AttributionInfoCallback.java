// Stand-in for Tenjin's AttributionInfoCallback, the handler TenjinSDK.getAttributionInfo(..) calls
// once the session has connected.
package com.tenjin.android;

import java.util.Map;

public interface AttributionInfoCallback {
    void onSuccess(Map<String, String> data);
}
