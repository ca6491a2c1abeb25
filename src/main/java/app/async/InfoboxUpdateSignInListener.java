package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Records the outcome, then calls callFetchInfoboxUpdate with key and node if the owner's check
 * passes, otherwise callNotifyInfoboxUpdateFailed; there is no retry.
 */
public final class InfoboxUpdateSignInListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String key;
    public final String node;

    public InfoboxUpdateSignInListener(FirebaseManager manager, String key, String node) {
        this.manager = manager;
        this.key = key;
        this.node = node;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, manager);
        if (FirebaseManager.isSignedIn(manager)) {
            FirebaseManager.callFetchInfoboxUpdate(manager, key, node);
        } else {
            FirebaseManager.callNotifyInfoboxUpdateFailed(manager);
        }
    }
}
