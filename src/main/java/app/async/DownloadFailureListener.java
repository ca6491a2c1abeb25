/*
 * Handles a failed game file download by printing the exception, logging an error and calling
 * FirebaseManager.notifyDownloadFileFailed with 0. The exception details are not passed on, and
 * the stored manager is never read.
 */
package app.async;

import androidx.annotation.NonNull;

import com.calratec.sdk.utils.LogUtil;
import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnFailureListener;

public final class DownloadFailureListener implements OnFailureListener {
    public final FirebaseManager manager;

    public DownloadFailureListener(FirebaseManager firebaseManager) {
        this.manager = firebaseManager;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(@NonNull Exception exc) {
        exc.printStackTrace();
        LogUtil.logError("downloadGameFile failed");
        FirebaseManager.notifyDownloadFileFailed(0);
    }
}
