package com.facebook.sdk.network;

import androidx.annotation.NonNull;

import app.async.TaskSuccessRecorder;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * After the credential sign-in, starts the upload without force once signedIn holds. On a miss it
 * signs in once more through signInAnonymously(); a second miss drops the upload, with no callback, as uploads have
 * none.
 */
public final class UploadCredentialSignInListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String fileName;
    public final String filePath;
    public final String dataFilePath;

    public UploadCredentialSignInListener(FirebaseManager manager, String fileName, String filePath, String dataFilePath) {
        this.manager = manager;
        this.fileName = fileName;
        this.filePath = filePath;
        this.dataFilePath = dataFilePath;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, manager);
        if (FirebaseManager.isSignedIn(manager)) {
            FirebaseManager.callUploadGameFile(manager, fileName, filePath, dataFilePath, false);
        } else {
            FirebaseManager.getFirebaseAuth(manager).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskSuccessRecorder.recordResult(task, manager);
                    if (FirebaseManager.isSignedIn(manager)) {
                        FirebaseManager.callUploadGameFile(manager, fileName, filePath, dataFilePath, false);
                    }
                }
            });
        }
    }
}
