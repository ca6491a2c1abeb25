package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls callFetchInfoboxVersion with the string once isSignedIn(manager) holds. On a miss it waits
 * one more time on the task from signInAnonymously().
 */
public final class InfoboxVersionCredentialSignInListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String key;

    public InfoboxVersionCredentialSignInListener(FirebaseManager manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, manager);
        if (FirebaseManager.isSignedIn(manager)) {
            FirebaseManager.callFetchInfoboxVersion(manager, key);
        } else {
            // Retry happens once only. A second miss passes 0 to callNotifyInfoboxIsNeedUpdate
            // instead.
            FirebaseManager.getFirebaseAuth(manager).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override // com.google.android.gms.tasks.OnCompleteListener
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskSuccessRecorder.recordResult(task, manager);
                    if (FirebaseManager.isSignedIn(manager)) {
                        FirebaseManager.callFetchInfoboxVersion(manager, key);
                    } else {
                        FirebaseManager.callNotifyInfoboxIsNeedUpdate(manager, 0);
                    }
                }
            });
        }
    }
}
