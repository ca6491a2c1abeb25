/*
 * Logs the message, then kills the current process and calls System.exit with the given code.
 */
package ad;

import com.calratec.sdk.utils.LogUtil;

public final class FatalErrorExit {
    public static void exitWithError(final String msg, final int exitCode) {
        LogUtil.logError(msg);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(exitCode);
    }
}
