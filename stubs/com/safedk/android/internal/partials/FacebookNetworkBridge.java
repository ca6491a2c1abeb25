// Stand-in for SafeDK's network bridge of the Facebook partial: passes each call through to the real
// method.
package com.safedk.android.internal.partials;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FacebookNetworkBridge {
    public static InputStream urlConnectionGetInputStream(URLConnection connection) throws IOException {
        return connection.getInputStream();
    }

    public static void httpUrlConnectionDisconnect(HttpURLConnection connection) {
        connection.disconnect();
    }

    public static ResponseBody okhttp3Response_body(Response response) {
        return response.body();
    }

    public static void okhttp3CallEnqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
