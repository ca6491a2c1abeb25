/*
 * On any dialog button, asks the current activity for external storage write permission; the
 * result returns to that activity with request code 101.
 */
package app.async;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.calratec.sdk.base.MJSDK;

public final class StoragePermissionDialogListener implements DialogInterface.OnClickListener {
    public StoragePermissionDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(MJSDK.currentActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 101);
    }
}
