package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TaskCompleteListener implements OnCompleteListener<Object> {
    public final FirebaseManager uploader;
    public final String key;

    public TaskCompleteListener(FirebaseManager uploader, String key) {
        this.uploader = uploader;
        this.key = key;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        // The result is recorded first, whether the task succeeded or failed.
        TaskSuccessRecorder.recordResult(task, this.uploader);
        // When the uploader check passes, the chain continues with the key; otherwise 0 is passed.
        if (FirebaseManager.isSignedIn(this.uploader)) {
            FirebaseManager.callFetchInfoboxVersion(this.uploader, this.key);
        } else {
            FirebaseManager.callNotifyInfoboxIsNeedUpdate(this.uploader, 0);
        }
    }
}
