package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls callFetchInfoboxUpdate with both strings once isSignedIn(manager) holds. On a miss it waits
 * one more time on the task from signInAnonymously().
 */
public final class InfoboxUpdateCredentialSignInListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String key;
    public final String node;

    public InfoboxUpdateCredentialSignInListener(FirebaseManager manager, String key, String node) {
        this.manager = manager;
        this.key = key;
        this.node = node;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, manager);
        if (FirebaseManager.isSignedIn(manager)) {
            FirebaseManager.callFetchInfoboxUpdate(manager, key, node);
        } else {
            // Retry happens once only. A second miss falls back to callNotifyInfoboxUpdateFailed.
            FirebaseManager.getFirebaseAuth(manager).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override // com.google.android.gms.tasks.OnCompleteListener
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskSuccessRecorder.recordResult(task, manager);
                    if (FirebaseManager.isSignedIn(manager)) {
                        FirebaseManager.callFetchInfoboxUpdate(manager, key, node);
                    } else {
                        FirebaseManager.callNotifyInfoboxUpdateFailed(manager);
                    }
                }
            });
        }
    }
}
