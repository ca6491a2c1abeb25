package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Passes score, nodeName and the current callGetUserKey(manager) once isSignedIn(manager) holds. On
 * a miss it waits one more time on the task from signInAnonymously().
 */
public final class WriteScoreCredentialSignInListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String nodeName;
    public final int score;

    public WriteScoreCredentialSignInListener(FirebaseManager manager, String nodeName, int score) {
        this.manager = manager;
        this.nodeName = nodeName;
        this.score = score;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, manager);
        if (FirebaseManager.isSignedIn(manager)) {
            FirebaseManager.callWriteScoreDatabase(score, manager, nodeName, FirebaseManager.callGetUserKey(manager));
        } else {
            FirebaseManager.getFirebaseAuth(manager).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override // com.google.android.gms.tasks.OnCompleteListener
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskSuccessRecorder.recordResult(task, manager);
                    // callGetUserKey(manager) is read at call time. Unlike the other retry
                    // listeners, a second miss does nothing at all.
                    if (FirebaseManager.isSignedIn(manager)) {
                        FirebaseManager.callWriteScoreDatabase(score, manager, nodeName, FirebaseManager.callGetUserKey(manager));
                    }
                }
            });
        }
    }
}
