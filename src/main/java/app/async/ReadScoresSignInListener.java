package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * One attempt, no retry through signInAnonymously(). Passes the string to callReadScores, or an empty string to
 * callNotifyGetScoresFailed when isSignedIn(manager) is false.
 */
public final class ReadScoresSignInListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String nodeName;

    public ReadScoresSignInListener(FirebaseManager manager, String nodeName) {
        this.manager = manager;
        this.nodeName = nodeName;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, manager);
        if (FirebaseManager.isSignedIn(manager)) {
            FirebaseManager.callReadScores(manager, nodeName);
        } else {
            FirebaseManager.callNotifyGetScoresFailed(manager, "");
        }
    }
}
