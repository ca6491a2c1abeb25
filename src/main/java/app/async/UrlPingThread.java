package app.async;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens a connection to the URL and disconnects it at once. Any exception, including a malformed
 * URL, is only printed.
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
            ((HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection())).disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
