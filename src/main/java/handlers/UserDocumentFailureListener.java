package handlers;

import androidx.annotation.NonNull;

import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Logs a failed read of the live-app user document; no retry or callback follows.
 */
public final class UserDocumentFailureListener implements OnFailureListener {
    @Override
    public final void onFailure(@NonNull Exception e) {
        LogUtil.logError("read user document failed:" + e.getMessage());
    }
}
