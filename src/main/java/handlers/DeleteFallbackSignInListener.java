/*
 * Ends a sign-in attempt made for a storage delete. The finished task is recorded with
 * TaskSuccessRecorder. Then the manager is asked whether a user is signed in, and only then is the
 * delete of fileName under filePath issued.
 */
package handlers;

import androidx.annotation.NonNull;

import app.async.TaskSuccessRecorder;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * One attempt, no retry through signInAnonymously(). Deletes the remote file once signedIn holds; otherwise
 * nothing follows.
 */
public final class DeleteFallbackSignInListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String fileName;
    public final String filePath;

    public DeleteFallbackSignInListener(FirebaseManager manager, String fileName, String filePath) {
        this.manager = manager;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        // Recording runs on failed tasks too, so the result is stored even when no delete follows.
        TaskSuccessRecorder.recordResult(task, manager);
        if (FirebaseManager.isSignedIn(manager)) {
            FirebaseManager.callDeleteStorageFile(manager, fileName, filePath);
        }
    }
}
