/*
 * Continues an exception file upload after a sign-in task ends. Each completed sign-in is first
 * passed, with the manager, to TaskSuccessRecorder. FirebaseManager.isSignedIn then decides
 * whether uploadFileThread runs with the stored name, path and callback.
 */
package com.facebook.sdk.network;

import androidx.annotation.NonNull;

import app.async.TaskSuccessRecorder;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * After the credential sign-in, starts the exception file upload once signedIn holds. On a miss it
 * signs in once more through signInAnonymously(); a second miss drops the request.
 */
public final class ExceptionUploadCredentialListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String fileName;
    public final String filePath;
    /**
     * Handed on to uploadFileThread unchanged; this listener never runs it itself, so a dropped
     * request does not call it from here.
     */
    public final Runnable uploadCallback;

    public ExceptionUploadCredentialListener(FirebaseManager manager, String fileName, String filePath, Runnable uploadCallback) {
        this.manager = manager;
        this.fileName = fileName;
        this.filePath = filePath;
        this.uploadCallback = uploadCallback;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, manager);
        if (FirebaseManager.isSignedIn(manager)) {
            FirebaseManager.uploadFileThread(manager, fileName, filePath, uploadCallback);
        } else {
            // The nested listener captures the same fields, so a later successful anonymous
            // sign-in uploads the same file; it adds no further fallback.
            FirebaseManager.getFirebaseAuth(manager).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskSuccessRecorder.recordResult(task, manager);
                    if (FirebaseManager.isSignedIn(manager)) {
                        FirebaseManager.uploadFileThread(manager, fileName, filePath, uploadCallback);
                    }
                }
            });
        }
    }
}
