/*
 * Static checks on what the device and app allow: whether an intent such as a calendar insert has
 * a handler, whether location or external storage write permission is granted, and whether a view
 * is drawn with hardware acceleration along its whole parent chain.
 */
package app.cylalix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * Screen and device related utilities.
 */
public class DeviceCapabilityUtils {
    /**
     * True when at least one activity matches the intent; flags 0 asks for the query without extra
     * match options.
     */
    public static boolean canResolveIntent(@NonNull Context context, @NonNull Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean canInsertCalendarEvent(Context context) {
        // The INSERT action combined with the calendar event item type asks whether some installed
        // app can add an event.
        Intent calendarIntent = new Intent("android.intent.action.INSERT");
        calendarIntent.setType("vnd.android.cursor.item/event");
        return canResolveIntent(context, calendarIntent);
    }

    public static boolean hasLocationPermission(Context context) {
        try {
            // Any exception from the permission check is logged and treated as not granted.
            return ContextCompat.checkSelfPermission(context,
                    "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            Log.e("com.calsavex.mraid", e.getLocalizedMessage(), e);
            return false;
        }
    }

    /**
     * Walks from the view up through its View parents, and any view that is not accelerated or has
     * a software layer ends the walk with false. At the top, where the parent is not a View, the
     * window's FLAG_HARDWARE_ACCELERATED decides, and a null window gives false.
     */
    public static boolean isHardwareAccelerated(@NonNull Activity activity, @NonNull View view) {
        View parent = view;
        while (parent.isHardwareAccelerated() && !hasFlag(parent.getLayerType(), View.LAYER_TYPE_SOFTWARE)) {
            if (!(parent.getParent() instanceof View)) {
                Window window = activity.getWindow();
                if (window != null) {
                    return hasFlag(window.getAttributes().flags, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                } else {
                    return false;
                }
            }
            parent = (View) parent.getParent();
        }
        return false;
    }

    public static boolean canWriteExternalStorage(Context context) {
        try {
            // Both conditions must hold: storage must be mounted and the write permission granted.
            // Any exception gives false.
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                    ContextCompat.checkSelfPermission(context,
                            "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            Log.e("com.calsavex.mraid", e.getLocalizedMessage(), e);
            return false;
        }
    }

    /**
     * True when any bit of flag is set in value; for example, value 0x3 with flag 0x2 gives 0x2,
     * which is non-zero, so true.
     */
    public static boolean hasFlag(int value, int flag) {
        return (value & flag) != 0;
    }

}
