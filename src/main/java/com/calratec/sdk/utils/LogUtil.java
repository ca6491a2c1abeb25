/*
 * Static logging front end over android.util.Log with one global threshold. Each level method
 * drops null messages and writes only when logLevel is at or below its own rank: 1 for info, 2
 * debug, 3 warn and 4 error. The Format variants join their arguments into one string and pass it
 * to the matching level method.
 */
package com.calratec.sdk.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import com.raldavio.shoot2048.free.StringCrypto;

public class LogUtil {

    /**
     * The default of 1 lets every level through. A value of 3 keeps only warn and error, and 5 or
     * more silences all four.
     */
    public static int logLevel = 1;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void logInfo(String info) {
        if (info == null) {
            return;
        }
        if (logLevel <= 1) {
            Log.i(StringCrypto.encodeText(""), info);
        }
    }

    public static void logDebug(String message) {
        if (message == null) {
            return;
        }
        if (logLevel <= 2) {
            Log.d(StringCrypto.encodeText(""), message);
        }
    }

    public static void logWarn(String message) {
        if (message == null) {
            return;
        }
        if (logLevel <= 3) {
            Log.w(StringCrypto.encodeText(""), message);
        }
    }

    public static void logError(String errorMessage) {
        if (errorMessage == null) {
            return;
        }
        if (logLevel <= 4) {
            Log.e(StringCrypto.encodeText(""), errorMessage);
        }
    }

    /**
     * The body is empty, so neither logTest nor logTestFormat produces any output.
     */
    public static void logTest(String message) {
    }

    @NonNull
    public static String formatLogString(Object... logItems) {
        StringBuilder message = new StringBuilder();
        for (int i = 0; i < logItems.length; ++i) {
            message.append(logItems[i]);
            message.append(" ");
        }
        return message.toString();
    }

    public static void logInfoFormat(Object... info) {
        logInfo(formatLogString(info));
    }

    public static void logDebugFormat(Object... message) {
        logDebug(formatLogString(message));
    }

    public static void logWarnFormat(Object... warnMessage) {
        logWarn(formatLogString(warnMessage));
    }

    public static void logErrorFormat(Object... errorMessage) {
        logError(formatLogString(errorMessage));
    }

    public static void logTestFormat(Object... message) {
        logTest(formatLogString(message));
    }
}
