/*
 * Carries on a score read after a credential sign-in. Each finished sign-in task is recorded with
 * TaskSuccessRecorder. The manager's signed-in state then picks between reading the score under
 * nodeName for userKey and a fallback anonymous sign-in. That fallback's own listener ends the
 * chain with either the read or a failure report.
 */
package handlers;

import androidx.annotation.NonNull;

import app.async.TaskSuccessRecorder;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * After the credential sign-in, reads one user's score once signedIn holds. On a miss it signs in
 * once more through signInAnonymously(); a second miss reports the failure for that user key.
 */
public final class UserScoreCredentialSignInListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String nodeName;
    public final String userKey;

    public UserScoreCredentialSignInListener(FirebaseManager manager, String nodeName, String userKey) {
        this.manager = manager;
        this.nodeName = nodeName;
        this.userKey = userKey;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, manager);
        if (FirebaseManager.isSignedIn(manager)) {
            FirebaseManager.callReadUserScore(manager, nodeName, userKey);
        } else {
            // The inner listener reads the outer instance's fields, so the retry uses the same
            // node and user key. It never starts another sign-in, which caps the attempts at two.
            FirebaseManager.getFirebaseAuth(manager).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskSuccessRecorder.recordResult(task, manager);
                    if (FirebaseManager.isSignedIn(manager)) {
                        FirebaseManager.callReadUserScore(manager, nodeName, userKey);
                    } else {
                        FirebaseManager.callNotifyGetScoresFailed(manager, userKey);
                    }
                }
            });
        }
    }
}
