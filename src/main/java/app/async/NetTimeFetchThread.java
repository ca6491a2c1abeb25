/*
 * Gets a network time on a thread named MJFNT and stores it with h_2.setUptimeTotal on
 * h_2.getInstance(). The OkHttp client comes from manager. The OkHttp branch is taken only when
 * c_2.getLC() is exactly CN, token has at least three parts and the client is non-null. That
 * branch GETs the first part with two headers and parses the body as a long. Any other case reads
 * the Date header of url.
 */
package app.async;

import com.calratec.sdk.utils.LogUtil;
import com.facebook.m.t.s.c_2;
import com.facebook.m.t.s.h_2;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 获取网络时间
 */
public final class NetTimeFetchThread extends Thread {
    public final h_2 manager;
    public final String token;
    public final String url;

    public NetTimeFetchThread(h_2 gameSdkBridge, String str, String str2) {
        manager = gameSdkBridge;
        token = str;
        url = str2;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        HttpURLConnection httpURLConnection = null;
        try {
            setName("MJFNT");
            OkHttpClient client = h_2.okHttpClientOf(manager);
            // token holds "<url>@<x-mj-token>@<User-Agent>"
            String[] split = token.split("@");
            // Example: token "a@b" splits into 2 parts, so even under CN the Date-header branch
            // runs. Parts after the third are ignored.
            if (!c_2.getLC().contentEquals("CN") || split.length < 3 || client == null) {
                httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
                httpURLConnection.connect();
                // getDate() returns 0 when the Date header is missing, and that 0 is still passed
                // on. divideUptimeTotal runs only on this path.
                h_2.setUptimeTotal(h_2.getInstance(), httpURLConnection.getDate());
                h_2.divideUptimeTotal(h_2.getInstance());
                LogUtil.logDebug("get net time success!");
            } else {
                Call call = client.newCall(new Request.Builder().get().url(split[0]).header("x-mj-token", split[1]).header("User-Agent", split[2]).build());
                try (Response response = call.execute()) {
                    // A non-200 status or a missing body is only logged, and no time is stored.
                    if (200 != response.code() || response.body() == null) {
                        LogUtil.logDebug("get net time failed! code:" + response.code());
                    } else {
                        String body = response.body().string();
                        try {
                            // A body that does not parse as a long is logged, and setUptimeTotal
                            // is not called.
                            h_2.setUptimeTotal(h_2.getInstance(), text.ValueParser.parse(body).asLong().longValue());
                            LogUtil.logDebug("get net time success!");
                        } catch (Exception e) {
                            LogUtil.logDebug("get net time failed! parse fail:" + e.getMessage());
                        }
                    }
                } catch (Exception e) {
                    LogUtil.logDebug("get net time failed!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logDebug("get net time failed!");
        } finally {
            // Only the Date-header branch opens this connection. The OkHttp response is closed by
            // try-with-resources instead.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }
}
