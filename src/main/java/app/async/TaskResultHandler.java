package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TaskResultHandler implements OnCompleteListener<Object> {
    public final FirebaseManager uploader;
    public final String key;
    public final int attempt;

    public TaskResultHandler(FirebaseManager uploader, String key, int attempt) {
        this.uploader = uploader;
        this.key = key;
        this.attempt = attempt;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        // The result is recorded before the uploader check, whatever the task's outcome.
        TaskSuccessRecorder.recordResult(task, this.uploader);
        // Unlike TaskCompleteListener there is no else branch, so nothing follows a failed check.
        if (FirebaseManager.isSignedIn(this.uploader)) {
            FirebaseManager.callWriteScoreDatabase(this.attempt, this.uploader, this.key, FirebaseManager.callGetUserKey(this.uploader));
        }
    }
}
