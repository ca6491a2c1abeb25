package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Same flow as RetryingTaskListener, but with callGetMetaData, and callNotifyGetMetaDataFailed as a
 * fallback when the second check also fails.
 */
public final class NestedRetryTaskListener implements OnCompleteListener<Object> {
    public final FirebaseManager owner;
    public final String tag;
    public final String key;
    public final String value;

    public NestedRetryTaskListener(FirebaseManager owner, String tag, String key, String value) {
        this.owner = owner;
        this.tag = tag;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, this.owner);
        if (FirebaseManager.isSignedIn(this.owner)) {
            FirebaseManager.callGetMetaData(this.owner, this.tag, this.key, this.value);
        } else {
            // Second chance: wait for signInAnonymously() on getFirebaseAuth(owner), record that outcome too, then
            // check again.
            FirebaseManager.getFirebaseAuth(this.owner).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskSuccessRecorder.recordResult(task, NestedRetryTaskListener.this.owner);
                    if (FirebaseManager.isSignedIn(NestedRetryTaskListener.this.owner)) {
                        FirebaseManager.callGetMetaData(NestedRetryTaskListener.this.owner, NestedRetryTaskListener.this.tag, NestedRetryTaskListener.this.key, NestedRetryTaskListener.this.value);
                    } else {
                        // Reached only after both checks have failed.
                        FirebaseManager.callNotifyGetMetaDataFailed(NestedRetryTaskListener.this.owner);
                    }
                }
            });
        }
    }
}
