package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls callDownloadGameFile with the three strings and true once isSignedIn(manager) holds. On a
 * miss it gives the task from signInAnonymously() one more chance.
 */
public final class ForcedDownloadCredentialSignInListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String fileName;
    public final String filePath;
    public final String dataFilePath;

    public ForcedDownloadCredentialSignInListener(FirebaseManager manager, String fileName, String filePath, String dataFilePath) {
        this.manager = manager;
        this.fileName = fileName;
        this.filePath = filePath;
        this.dataFilePath = dataFilePath;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, manager);
        if (FirebaseManager.isSignedIn(manager)) {
            FirebaseManager.callDownloadGameFile(manager, fileName, filePath, dataFilePath, true);
        } else {
            // Retry happens once only. A second miss calls callNotifyDownloadFailed and adds no
            // further listener.
            FirebaseManager.getFirebaseAuth(manager).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override // com.google.android.gms.tasks.OnCompleteListener
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskSuccessRecorder.recordResult(task, manager);
                    if (FirebaseManager.isSignedIn(manager)) {
                        FirebaseManager.callDownloadGameFile(manager, fileName, filePath, dataFilePath, true);
                    } else {
                        FirebaseManager.callNotifyDownloadFailed(manager);
                    }
                }
            });
        }
    }
}
