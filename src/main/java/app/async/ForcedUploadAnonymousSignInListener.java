/*
 * Continues a forced game file upload after a sign-in task completes. The task goes to
 * TaskSuccessRecorder, and the three stored strings go to FirebaseManager.callUploadGameFile with
 * true when the manager is signed in.
 */
package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Records the outcome, then calls callUploadGameFile only when the owner's check passes;
 * otherwise nothing follows, with no retry or fallback.
 */
public final class ForcedUploadAnonymousSignInListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String fileName;
    public final String filePath;
    public final String dataFilePath;

    public ForcedUploadAnonymousSignInListener(FirebaseManager manager, String fileName, String filePath, String dataFilePath) {
        this.manager = manager;
        this.fileName = fileName;
        this.filePath = filePath;
        this.dataFilePath = dataFilePath;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, manager);
        // A signed-out manager gets no failure callback here, unlike the download listeners, which
        // call callNotifyDownloadFailed.
        if (FirebaseManager.isSignedIn(manager)) {
            FirebaseManager.callUploadGameFile(manager, fileName, filePath, dataFilePath, true);
        }
    }
}
