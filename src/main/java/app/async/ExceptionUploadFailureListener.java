/*
 * Failure listener for the exception-file upload in ExceptionUploadThread; it only prints the
 * stack trace and logs the message, with no retry.
 */
package app.async;

import androidx.annotation.NonNull;

import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.tasks.OnFailureListener;

public final class ExceptionUploadFailureListener implements OnFailureListener {
    public ExceptionUploadFailureListener() {
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        e.printStackTrace();
        LogUtil.logError("ulFiEF failed" + e.getMessage());
    }
}
