package handlers;

import androidx.annotation.NonNull;

import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Logs a failed write of the live-app user data; no retry or callback follows.
 */
public final class UserDataSaveFailureListener implements OnFailureListener {
    @Override
    public final void onFailure(@NonNull Exception e) {
        LogUtil.logError("sFisUD failed:" + e.getMessage());
    }
}
