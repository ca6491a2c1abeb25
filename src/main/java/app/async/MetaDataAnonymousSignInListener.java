/*
 * Carries a file name, a directory and the propStruc string for a metadata request that runs only
 * once the manager is signed in. The three strings reach callGetMetaData unchanged and in
 * constructor order.
 */
package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Same flow as MetaDataFallbackSignInListener: record the outcome, then callGetMetaData if the
 * check passes, otherwise callNotifyGetMetaDataFailed, with no retry.
 */
public final class MetaDataAnonymousSignInListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String fileName;
    public final String fileDir;
    public final String propStruc;

    public MetaDataAnonymousSignInListener(FirebaseManager manager, String fileName, String fileDir, String propStruc) {
        this.manager = manager;
        this.fileName = fileName;
        this.fileDir = fileDir;
        this.propStruc = propStruc;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        // The outcome is handed over before the check on every completion. The branch reads only
        // the manager, never the task, so a failed task with a signed-in manager still requests
        // the metadata.
        TaskSuccessRecorder.recordResult(task, manager);
        if (FirebaseManager.isSignedIn(manager)) {
            FirebaseManager.callGetMetaData(manager, fileName, fileDir, propStruc);
        } else {
            FirebaseManager.callNotifyGetMetaDataFailed(manager);
        }
    }
}
