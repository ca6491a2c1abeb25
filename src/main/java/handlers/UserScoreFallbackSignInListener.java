package handlers;

import androidx.annotation.NonNull;

import app.async.TaskSuccessRecorder;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * One attempt, no retry through signInAnonymously(). Reads one user's score once signedIn holds; otherwise the
 * engine gets the failure for that user key.
 */
public final class UserScoreFallbackSignInListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String nodeName;
    public final String userKey;

    public UserScoreFallbackSignInListener(FirebaseManager manager, String nodeName, String userKey) {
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
            FirebaseManager.callNotifyGetScoresFailed(manager, userKey);
        }
    }
}
