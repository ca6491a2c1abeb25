package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * One attempt, no retry through signInAnonymously(). Passes the string to callReadScores, or an empty string to
 * callNotifyGetScoresFailed when isSignedIn(manager) is false.
 */
public final class ReportEmptyCompleteListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String firstArg;

    public ReportEmptyCompleteListener(FirebaseManager firebaseManager, String str) {
        this.manager = firebaseManager;
        firstArg = str;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, manager);
        if (FirebaseManager.isSignedIn(manager)) {
            FirebaseManager.callReadScores(manager, firstArg);
        } else {
            FirebaseManager.callNotifyGetScoresFailed(manager, "");
        }
    }
}
