package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls callFetchInfoboxVersion with the string once isSignedIn(manager) holds. On a miss it waits
 * one more time on the task from signInAnonymously().
 */
public final class ReportIntCompleteListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String firstArg;

    public ReportIntCompleteListener(FirebaseManager firebaseManager, String str) {
        this.manager = firebaseManager;
        firstArg = str;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, manager);
        if (FirebaseManager.isSignedIn(manager)) {
            FirebaseManager.callFetchInfoboxVersion(manager, firstArg);
        } else {
            // Retry happens once only. A second miss passes 0 to callNotifyInfoboxIsNeedUpdate
            // instead.
            FirebaseManager.getFirebaseAuth(manager).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override // com.google.android.gms.tasks.OnCompleteListener
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskSuccessRecorder.recordResult(task, manager);
                    if (FirebaseManager.isSignedIn(manager)) {
                        FirebaseManager.callFetchInfoboxVersion(manager, firstArg);
                    } else {
                        FirebaseManager.callNotifyInfoboxIsNeedUpdate(manager, 0);
                    }
                }
            });
        }
    }
}
