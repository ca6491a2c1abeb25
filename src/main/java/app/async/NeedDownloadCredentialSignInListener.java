/*
 * Carries a download-need check for one file across sign-in. After each completed task the outcome
 * is recorded, and the manager's sign-in state decides whether callCheckNeedDownloadFile runs. The
 * outer listener may start one more anonymous sign-in. Its inner listener reports through
 * callNotifyIsNeedDownloadFile instead of trying again, so at most two sign-in tasks are waited
 * on.
 */
package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls callCheckNeedDownloadFile with both strings once isSignedIn(manager) holds. On a miss it
 * waits one more time on the task from signInAnonymously().
 */
public final class NeedDownloadCredentialSignInListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String fileName;
    public final String filePath;

    public NeedDownloadCredentialSignInListener(FirebaseManager manager, String fileName, String filePath) {
        this.manager = manager;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(@NonNull Task<Object> task) {
        // Recorded before isSignedIn is read, whatever the task's outcome.
        TaskSuccessRecorder.recordResult(task, manager);
        if (FirebaseManager.isSignedIn(manager)) {
            // fileName and filePath are passed in the same order on both branches, so a retry
            // checks the same file.
            FirebaseManager.callCheckNeedDownloadFile(manager, fileName, filePath);
        } else {
            // Retry happens once only. A second miss calls callNotifyIsNeedDownloadFile with 2.
            FirebaseManager.getFirebaseAuth(manager).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override // com.google.android.gms.tasks.OnCompleteListener
                public final void onComplete(@NonNull Task<Object> task) {
                    // The inner listener records its own task, the anonymous sign-in, not the task
                    // the outer listener received.
                    TaskSuccessRecorder.recordResult(task, manager);
                    if (FirebaseManager.isSignedIn(manager)) {
                        FirebaseManager.callCheckNeedDownloadFile(manager, fileName, filePath);
                    } else {
                        FirebaseManager.callNotifyIsNeedDownloadFile(manager, 2);
                    }
                }
            });
        }
    }
}
