package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Records the outcome, then calls callFetchInfoboxUpdate with tag and key if the owner's check
 * passes, otherwise callNotifyInfoboxUpdateFailed; there is no retry.
 */
public final class ConditionalTaskListener implements OnCompleteListener<Object> {
    public final FirebaseManager owner;
    public final String tag;
    public final String key;

    public ConditionalTaskListener(FirebaseManager owner, String tag, String key) {
        this.owner = owner;
        this.tag = tag;
        this.key = key;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, this.owner);
        if (FirebaseManager.isSignedIn(this.owner)) {
            FirebaseManager.callFetchInfoboxUpdate(this.owner, this.tag, this.key);
        } else {
            FirebaseManager.callNotifyInfoboxUpdateFailed(this.owner);
        }
    }
}
