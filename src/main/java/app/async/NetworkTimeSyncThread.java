/*
 * All state lives in the h_2 manager and is read and changed through h_2's static methods. Each
 * round either advances the counters without a request, asks the token endpoint, or opens the host
 * at index i of the hosts list. After each request attempt i moves on, wrapping to 0. Every branch
 * sets longDelay, which is slept before isDestroyed is checked again.
 */
package app.async;

import android.os.Build;

import com.calratec.sdk.utils.LogUtil;
import com.facebook.m.t.s.c_2;
import com.facebook.m.t.s.e_2;
import com.facebook.m.t.s.h_2;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import text.ValueParser;

/**
 * Loops until h_2.isDestroyed(manager) is true, taking network time from a token endpoint in CN
 * or from host Date headers elsewhere. It waits 1000 ms after success or a local round, and 10000 ms
 * after a failure.
 */
public final class NetworkTimeSyncThread extends Thread {
    /**
     * Passed to every h_2 call; the loop ends only when h_2.isDestroyed reports true for it.
     */
    public final h_2 manager;
    public final String hosts;
    /**
     * Split on "@" each request round: part 0 is the request URL, part 1 the x-mj-token header,
     * part 2 the User-Agent. Fewer than three parts sends even a CN device to the host path.
     */
    public final String tokens;

    public NetworkTimeSyncThread(h_2 manager, String hosts, String tokens) {
        super();
        this.manager = manager;
        this.hosts = hosts;
        this.tokens = tokens;
    }

    @Override
    public final void run() {
        setName("MJRFNT");
        // An empty hosts string still yields one empty entry, so urlList[i] never goes out of
        // range; new URL("") then throws into the outer catch.
        String[] urlList = hosts.split(",");
        // Wraps at urlList.length, so with three hosts it cycles 0, 1, 2, 0.
        int i = 0;
        while (!h_2.isDestroyed(manager)) {
            long longDelay;
            // Reset each round so the finally block disconnects only this round's connection.
            HttpURLConnection urlCon = null;
            try {
                // When the retry counter is nonzero and no refetch was asked for, no request is
                // made this round. The counter is reset once it reaches 60.
                if (h_2.getRetryCounter(manager) != 0 && !h_2.isFlagReset(manager)) {
                    h_2.incrementSessionSeconds(manager);
                    h_2.incrementRetryCounter(manager);
                    if (h_2.getRetryCounter(manager) >= 60) {
                        h_2.resetRetryCounter(manager);
                    }
                    longDelay = 1000L;
                } else {
                    // A null client also sends a CN device to the host path.
                    OkHttpClient httpClient = h_2.okHttpClientOf(manager);
                    String[] tokenParts = tokens.split("@");
                    // In CN the time comes from the token endpoint, elsewhere from the Date header of the current host
                    if (c_2.getLC().contentEquals("CN") && tokenParts.length >= 3 && httpClient != null) {
                        Request request = new Request.Builder().get().url(tokenParts[0]).header("x-mj-token", tokenParts[1]).header("User-Agent", tokenParts[2]).build();
                        Call call = httpClient.newCall(request);
                        // Try-with-resources closes the response on the non-200 branch too, and
                        // before either catch below runs.
                        try (Response resp = call.execute()) {
                            // Any status other than 200, or a missing body, is a failure: i
                            // advances and the round waits 10000 ms.
                            if (200 != resp.code() || resp.body() == null) {
                                LogUtil.logError("real get net time failed!");
                                i++;
                                if (i >= urlList.length) {
                                    i = 0;
                                }
                                // addSessionSeconds is called on failure only when the session seconds are nonzero.
                                if (0L != h_2.getSessionSeconds(manager)) {
                                    h_2.addSessionSeconds(manager);
                                }
                                longDelay = 10000L;
                            } else {
                                String body = resp.body().string();
                                try {
                                    // A body that ValueParser cannot read as a long throws into
                                    // the parse catch below.
                                    long netTime = ValueParser.parse(body).asLong();
                                    // Cleared as soon as the body parses, even when the value is
                                    // 0.
                                    h_2.clearFlagReset(manager);
                                    i++;
                                    if (i >= urlList.length) {
                                        i = 0;
                                    }
                                    // A zero time is never applied; depending on getSessionSeconds, it leads
                                    // to the 10000 ms wait or the local path.
                                    if (0L != netTime) {
                                        // nFRNUT below also receives netTime unchanged, whereas
                                        // the host path passes date / 1000.
                                        h_2.setSessionSeconds(manager, netTime);
                                        h_2.incrementRetryCounter(manager);
                                        // nFRNUT runs only while c_2.getFTS() is 0, and e_2.fiTPE
                                        // gets t0, taken just before it.
                                        if (0L == c_2.getFTS()) {
                                            long t0 = System.currentTimeMillis();
                                            // The third argument has the form "Android OS
                                            // <release> / API-<sdk level> / <ABI>".
                                            h_2.nFRNUT(netTime, Build.BRAND + " " + Build.MODEL, "Android OS " + Build.VERSION.RELEASE + " / API-" + Build.VERSION.SDK_INT + " / " + Build.CPU_ABI);
                                            e_2.fiTPE(t0, "nFRNUT");
                                        }
                                        LogUtil.logDebug("real get net time success!");
                                        longDelay = 1000L;
                                    } else if (0L == h_2.getSessionSeconds(manager)) {
                                        if (0L != h_2.getSessionSeconds(manager)) {
                                            h_2.addSessionSeconds(manager);
                                        }
                                        longDelay = 10000L;
                                    } else {
                                        // With a session time already stored, a zero netTime is
                                        // handled like a local round: seconds and counter advance,
                                        // and the counter resets at 60.
                                        h_2.incrementSessionSeconds(manager);
                                        h_2.incrementRetryCounter(manager);
                                        if (h_2.getRetryCounter(manager) >= 60) {
                                            h_2.resetRetryCounter(manager);
                                        }
                                        longDelay = 1000L;
                                    }
                                } catch (Exception var60) {
                                    LogUtil.logDebug("real get net time failed! parse fail:" + var60.getMessage());
                                    i++;
                                    if (i >= urlList.length) {
                                        i = 0;
                                    }
                                    if (0L != h_2.getSessionSeconds(manager)) {
                                        h_2.addSessionSeconds(manager);
                                    }
                                    longDelay = 10000L;
                                }
                            }
                        } catch (Exception var62) {
                            LogUtil.logDebug("real get net time failed!" + var62.getMessage());
                            i++;
                            if (i >= urlList.length) {
                                i = 0;
                            }
                            if (0L != h_2.getSessionSeconds(manager)) {
                                h_2.addSessionSeconds(manager);
                            }
                            longDelay = 10000L;
                        }
                    } else {
                        // i advances only after connect succeeds; a failing connect advances it in
                        // the outer catch instead.
                        String host = urlList[i];
                        urlCon = (HttpURLConnection) FirebasePerfUrlConnection.instrument((new URL(host)).openConnection());
                        urlCon.connect();
                        h_2.clearFlagReset(manager);
                        i++;
                        if (i >= urlList.length) {
                            i = 0;
                        }

                        // getDate gives the Date header in milliseconds since the epoch, or 0 when
                        // the header is missing.
                        long date = urlCon.getDate();
                        if (0L != date) {
                            h_2.setSessionSeconds(manager, date);
                            // divideSessionSeconds is called only on this path, not after a token
                            // endpoint success.
                            h_2.divideSessionSeconds(manager);
                            h_2.incrementRetryCounter(manager);
                            if (0L == c_2.getFTS()) {
                                long t0 = System.currentTimeMillis();
                                // Converted to seconds here: a header time of 123456 ms gives 123.
                                h_2.nFRNUT(date / 1000L, Build.BRAND + " " + Build.MODEL, "Android OS " + Build.VERSION.RELEASE + " / API-" + Build.VERSION.SDK_INT + " / " + Build.CPU_ABI);
                                e_2.fiTPE(t0, "nFRNUT");
                            }
                            LogUtil.logDebug("real get net time success!");
                            longDelay = 1000L;
                        } else if (0L == h_2.getSessionSeconds(manager)) {
                            if (0L != h_2.getSessionSeconds(manager)) {
                                h_2.addSessionSeconds(manager);
                            }
                            longDelay = 10000L;
                        } else {
                            h_2.incrementSessionSeconds(manager);
                            h_2.incrementRetryCounter(manager);
                            if (h_2.getRetryCounter(manager) >= 60) {
                                h_2.resetRetryCounter(manager);
                            }
                            longDelay = 1000L;
                        }
                    }
                }
            } catch (Exception var68) {
                var68.printStackTrace();
                LogUtil.logError("real get net time failed!");
                i++;
                if (i >= urlList.length) {
                    i = 0;
                }
                if (0L != h_2.getSessionSeconds(manager)) {
                    h_2.addSessionSeconds(manager);
                }
                longDelay = 10000L;
            } finally {
                // Runs on every exit from the round, success or failure.
                if (urlCon != null) {
                    urlCon.disconnect();
                }
            }

            // An interrupt is only logged, and the loop still ends only through
            // h_2.isDestroyed(manager).
            try {
                // Java's definite assignment rules ensure every branch above set longDelay, to
                // 1000 or 10000 ms.
                Thread.sleep(longDelay);
            } catch (InterruptedException var57) {
                InterruptedException e = var57;
                e.printStackTrace();
            }
        }
    }
}
