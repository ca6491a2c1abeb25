package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class InfoboxVersionSignInListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String key;

    public InfoboxVersionSignInListener(FirebaseManager manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        // The result is recorded first, whether the task succeeded or failed.
        TaskSuccessRecorder.recordResult(task, manager);
        // When the manager check passes, the chain continues with the key; otherwise 0 is passed.
        if (FirebaseManager.isSignedIn(manager)) {
            FirebaseManager.callFetchInfoboxVersion(manager, key);
        } else {
            FirebaseManager.callNotifyInfoboxIsNeedUpdate(manager, 0);
        }
    }
}
