// Stand-in for androidx.core's PermissionChecker: a permission counts as granted when the platform
// grants it and its app-op (if it has one) is not refused for this app.
package androidx.core.content;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import androidx.annotation.NonNull;

public final class PermissionChecker {
    private static final int PERMISSION_DENIED_APP_OP = -2;

    private PermissionChecker() {
    }

    public static int checkSelfPermission(@NonNull Context context, @NonNull String permission) {
        int pid = Process.myPid();
        int uid = Process.myUid();
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }
        String op = AppOpsManager.permissionToOp(permission);
        if (op == null) {
            return PackageManager.PERMISSION_GRANTED;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return PackageManager.PERMISSION_GRANTED;
        }
        int mode = Build.VERSION.SDK_INT >= 29
                ? appOps.unsafeCheckOpNoThrow(op, uid, context.getPackageName())
                : appOps.checkOpNoThrow(op, uid, context.getPackageName());
        // Only the ignored and errored modes deny here; androidx denies any mode other than
        // allowed, so the default and foreground modes give a different answer.
        return mode == AppOpsManager.MODE_IGNORED || mode == AppOpsManager.MODE_ERRORED
                ? PERMISSION_DENIED_APP_OP : PackageManager.PERMISSION_GRANTED;
    }
}
