package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls callDownloadGameFile with the three strings and true once isSignedIn(manager) holds. On a
 * miss it gives the task from signInAnonymously() one more chance.
 */
public final class ReportCompleteListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String firstArg;
    public final String secondArg;
    public final String thirdArg;

    public ReportCompleteListener(FirebaseManager manager, String str, String str2, String str3) {
        this.manager = manager;
        firstArg = str;
        secondArg = str2;
        thirdArg = str3;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, manager);
        if (FirebaseManager.isSignedIn(manager)) {
            FirebaseManager.callDownloadGameFile(manager, firstArg, secondArg, thirdArg, true);
        } else {
            // Retry happens once only. A second miss calls callNotifyDownloadFailed and adds no
            // further listener.
            FirebaseManager.getFirebaseAuth(manager).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override // com.google.android.gms.tasks.OnCompleteListener
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskSuccessRecorder.recordResult(task, manager);
                    if (FirebaseManager.isSignedIn(manager)) {
                        FirebaseManager.callDownloadGameFile(manager, firstArg, secondArg, thirdArg, true);
                    } else {
                        FirebaseManager.callNotifyDownloadFailed(manager);
                    }
                }
            });
        }
    }
}
