/*
 * Fetches a URL on a background thread named MJGFbDB through a connection instrumented by Firebase
 * Performance. The decoded body is written into fields of the shared FirebaseManager.
 */
package app.async;

import com.facebook.sdk.network.FirebaseManager;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/**
 * Reads the whole response into cachedValue and stamps lastOpenDate. Any failure sets updateChecked
 * to TRUE and leaves both untouched.
 */
public final class DownloadThread extends Thread {
    public final FirebaseManager manager;
    public final String url;

    public DownloadThread(FirebaseManager firebaseManager, String str) {
        manager = firebaseManager;
        url = str;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        setName("MJGFbDB");
        ByteArrayOutputStream byteArrayOutputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            // A URL that is not HTTP fails this cast and lands in the catch, the same as a
            // malformed URL or a connection error.
            httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] bArr = new byte[1024];
            while (true) {
                // An HTTP error status such as 404 makes getInputStream() throw, which counts as a
                // failure.
                int read = httpURLConnection.getInputStream().read(bArr);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(bArr, 0, read);
            }
            // The bytes are decoded as UTF-8 only after the whole body is read, so a multi-byte
            // character split across two 1024-byte chunks stays intact.
            manager.cachedValue = byteArrayOutputStream.toString("UTF-8");
            manager.lastOpenDate = new Date();
        } catch (Exception e) {
            manager.updateChecked = Boolean.TRUE;
            e.printStackTrace();
        } finally {
            // Closing a ByteArrayOutputStream has no effect. The disconnect below releases the
            // connection even after a failure.
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }
}
