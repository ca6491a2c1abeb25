/*
 * Failure listener for GameFileUploadThread's upload; prints the stack trace and logs a fixed
 * message without the exception's text.
 */
package app.async;

import androidx.annotation.NonNull;

import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.tasks.OnFailureListener;

public final class UploadFailureListener implements OnFailureListener {
    public UploadFailureListener() {
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        e.printStackTrace();
        LogUtil.logError("uploadGameFile failed");
    }
}
