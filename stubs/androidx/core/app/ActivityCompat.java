// Stand-in for androidx.core's ActivityCompat: hands permission requests and the rationale
// question on to the platform Activity.
package androidx.core.app;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.Arrays;

public class ActivityCompat extends ContextCompat {
    protected ActivityCompat() {
    }

    public static void requestPermissions(@NonNull Activity activity, @NonNull String[] permissions, int requestCode) {
        for (String permission : permissions) {
            if (permission == null || permission.isEmpty()) {
                throw new IllegalArgumentException("Permission request for permissions " + Arrays.toString(permissions)
                        + " must not contain null or empty values");
            }
        }
        // Unlike androidx, no permission-compat delegate and no pre-API-23 fallback is consulted;
        // the platform call is always made.
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(@NonNull Activity activity, @NonNull String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
