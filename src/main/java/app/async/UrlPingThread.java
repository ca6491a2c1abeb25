package app.async;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests the URL once (the response is read up to its status) and disconnects. Any exception,
 * including a malformed URL, is only printed.
 */
public final class UrlPingThread extends Thread {
    public final String url;

    public UrlPingThread(String str) {
        url = str;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        try {
            setName("MJRQIMU");
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
