package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class WriteScoreSignInListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String nodeName;
    public final int score;

    public WriteScoreSignInListener(FirebaseManager manager, String nodeName, int score) {
        this.manager = manager;
        this.nodeName = nodeName;
        this.score = score;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        // The result is recorded before the manager check, whatever the task's outcome.
        TaskSuccessRecorder.recordResult(task, manager);
        // Unlike InfoboxVersionSignInListener there is no else branch, so nothing follows a failed check.
        if (FirebaseManager.isSignedIn(manager)) {
            FirebaseManager.callWriteScoreDatabase(score, manager, nodeName, FirebaseManager.callGetUserKey(manager));
        }
    }
}
