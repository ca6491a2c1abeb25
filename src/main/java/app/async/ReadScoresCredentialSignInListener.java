package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls callReadScores with the string once isSignedIn(manager) holds. On a miss it waits one more
 * time on the task from signInAnonymously().
 */
public final class ReadScoresCredentialSignInListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String nodeName;

    public ReadScoresCredentialSignInListener(FirebaseManager manager, String nodeName) {
        this.manager = manager;
        this.nodeName = nodeName;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, manager);
        if (FirebaseManager.isSignedIn(manager)) {
            FirebaseManager.callReadScores(manager, nodeName);
        } else {
            // Retry happens once only. A second miss passes an empty string to
            // callNotifyGetScoresFailed.
            FirebaseManager.getFirebaseAuth(manager).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override // com.google.android.gms.tasks.OnCompleteListener
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskSuccessRecorder.recordResult(task, manager);
                    if (FirebaseManager.isSignedIn(manager)) {
                        FirebaseManager.callReadScores(manager, nodeName);
                    } else {
                        FirebaseManager.callNotifyGetScoresFailed(manager, "");
                    }
                }
            });
        }
    }
}
