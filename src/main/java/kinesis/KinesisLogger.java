package kinesis;

import android.util.Log;

/**
 * Log of one Kinesis stream. Success lines are written only when debugEnabled is set.
 */
public final class KinesisLogger {
    private static final String TAG = "mj-kinesis-sdk";

    public boolean debugEnabled = false;

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public void info(String msg) {
        Log.i(TAG, msg);
    }

    public void warn(String msg) {
        Log.w(TAG, msg);
    }

    public void error(String msg) {
        Log.e(TAG, msg);
    }
}
