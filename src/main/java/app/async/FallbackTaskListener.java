package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Records the outcome, then calls callGetMetaData if the owner's check passes, or the
 * callNotifyGetMetaDataFailed otherwise; there is no retry.
 */
public final class FallbackTaskListener implements OnCompleteListener<Object> {
    public final FirebaseManager owner;
    public final String tag;
    public final String key;
    public final String value;

    public FallbackTaskListener(FirebaseManager owner, String tag, String key, String value) {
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
            FirebaseManager.callNotifyGetMetaDataFailed(this.owner);
        }
    }
}
