/*
 * Handles the end of a fallback sign-in before a game file upload. TaskSuccessRecorder records the
 * task against the manager. callUploadGameFile runs with the stored paths only when
 * FirebaseManager.isSignedIn reports a signed-in state.
 */
package com.facebook.sdk.network;

import androidx.annotation.NonNull;

import app.async.TaskSuccessRecorder;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * One attempt, no retry through signInAnonymously(). Starts the upload without force once signedIn holds;
 * otherwise nothing follows.
 */
public final class UploadFallbackSignInListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String fileName;
    public final String filePath;
    public final String dataFilePath;

    public UploadFallbackSignInListener(FirebaseManager manager, String fileName, String filePath, String dataFilePath) {
        this.manager = manager;
        this.fileName = fileName;
        this.filePath = filePath;
        this.dataFilePath = dataFilePath;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, manager);
        if (FirebaseManager.isSignedIn(manager)) {
            // The three paths are passed through unchanged; a failed sign-in leaves the file
            // unsent, with no log.
            FirebaseManager.callUploadGameFile(manager, fileName, filePath, dataFilePath, false);
        }
    }
}
