package com.facebook.sdk.network;

import androidx.annotation.NonNull;

import app.async.TaskSuccessRecorder;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Records the credential sign-in. On a miss it signs in once more through signInAnonymously() and records that
 * too; no other work follows.
 */
public final class RetrySyncCompleteListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;

    public RetrySyncCompleteListener(FirebaseManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, manager);
        if (!FirebaseManager.isSignedIn(manager)) {
            FirebaseManager.getFirebaseAuth(manager).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskSuccessRecorder.recordResult(task, manager);
                }
            });
        }
    }
}
