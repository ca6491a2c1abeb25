package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls callFetchInfoboxUpdate with both strings once isSignedIn(manager) holds. On a miss it waits
 * one more time on the task from signInAnonymously().
 */
public final class ReportPairCompleteListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String firstArg;
    public final String secondArg;

    public ReportPairCompleteListener(FirebaseManager firebaseManager, String str, String str2) {
        this.manager = firebaseManager;
        firstArg = str;
        secondArg = str2;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, manager);
        if (FirebaseManager.isSignedIn(manager)) {
            FirebaseManager.callFetchInfoboxUpdate(manager, firstArg, secondArg);
        } else {
            // Retry happens once only. A second miss falls back to callNotifyInfoboxUpdateFailed.
            FirebaseManager.getFirebaseAuth(manager).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override // com.google.android.gms.tasks.OnCompleteListener
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskSuccessRecorder.recordResult(task, manager);
                    if (FirebaseManager.isSignedIn(manager)) {
                        FirebaseManager.callFetchInfoboxUpdate(manager, firstArg, secondArg);
                    } else {
                        FirebaseManager.callNotifyInfoboxUpdateFailed(manager);
                    }
                }
            });
        }
    }
}
