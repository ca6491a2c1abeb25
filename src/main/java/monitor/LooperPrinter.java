package monitor;

import android.os.SystemClock;
import android.util.Printer;

import java.util.concurrent.ConcurrentLinkedQueue;

import json.AdInfoBuilder;

/**
 * Message logging of a looper (Looper.setMessageLogging): times each message the looper
 * dispatches, for the ANR report (h_2.buildAnrReport). The looper prints ">>>>> Dispatching..."
 * before a message and "<<<<< Finished..." after it. Once quit is set, it takes no more lines.
 */
public final class LooperPrinter implements Printer {
    public static final int MAX_RECORDS = 10;

    public final String name;
    public volatile boolean quit = false;
    /** Time the last finished message took, in ms. */
    public volatile long delta = 0L;
    /** Uptime at which the current (or last) message started. */
    public volatile long startUptime = 0L;
    /** The last MAX_RECORDS finished messages, oldest first: "msg" and "cost" (ms). */
    public final ConcurrentLinkedQueue<AdInfoBuilder> records = new ConcurrentLinkedQueue<>();
    private volatile String message = "";

    public LooperPrinter(String name) {
        this.name = name;
    }

    @Override
    public void println(String x) {
        if (quit || x == null) {
            return;
        }
        if (x.startsWith(">>>>>")) {
            startUptime = SystemClock.uptimeMillis();
            message = x;
        } else if (x.startsWith("<<<<<")) {
            long cost = SystemClock.uptimeMillis() - startUptime;
            delta = cost;
            AdInfoBuilder record = new AdInfoBuilder();
            record.put(message, "msg");
            record.put(cost, "cost");
            records.add(record);
            if (records.size() > MAX_RECORDS) {
                records.poll();
            }
            message = "";
        }
    }

    /**
     * The message the looper is running now, "" between messages.
     */
    public String currentMessage() {
        return message;
    }
}
