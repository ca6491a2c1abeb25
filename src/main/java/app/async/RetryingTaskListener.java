package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Records each outcome, then calls callUploadGameFile once the owner's check passes, trying
 * a second time after signInAnonymously() completes.
 */
public final class RetryingTaskListener implements OnCompleteListener<Object> {
    public final FirebaseManager owner;
    public final String tag;
    public final String key;
    public final String value;

    public RetryingTaskListener(FirebaseManager owner, String tag, String key, String value) {
        this.owner = owner;
        this.tag = tag;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, this.owner);
        // recordResult runs first on every completion, success or failure, before this check is
        // read.
        if (FirebaseManager.isSignedIn(this.owner)) {
            FirebaseManager.callUploadGameFile(this.owner, this.tag, this.key, this.value, true);
        } else {
            // Not ready yet: run the second step and try once more when it completes.
            FirebaseManager.getFirebaseAuth(this.owner).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskSuccessRecorder.recordResult(task, RetryingTaskListener.this.owner);
                    // If this second check also fails, nothing more happens; there is no third
                    // attempt.
                    if (FirebaseManager.isSignedIn(RetryingTaskListener.this.owner)) {
                        FirebaseManager.callUploadGameFile(RetryingTaskListener.this.owner, RetryingTaskListener.this.tag, RetryingTaskListener.this.key, RetryingTaskListener.this.value, true);
                    }
                }
            });
        }
    }
}
