package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Records each outcome, then calls callUploadGameFile once the owner's check passes, trying
 * a second time after signInAnonymously() completes.
 */
public final class ForcedUploadCredentialSignInListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String fileName;
    public final String filePath;
    public final String dataFilePath;

    public ForcedUploadCredentialSignInListener(FirebaseManager manager, String fileName, String filePath, String dataFilePath) {
        this.manager = manager;
        this.fileName = fileName;
        this.filePath = filePath;
        this.dataFilePath = dataFilePath;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, manager);
        // recordResult runs first on every completion, success or failure, before this check is
        // read.
        if (FirebaseManager.isSignedIn(manager)) {
            FirebaseManager.callUploadGameFile(manager, fileName, filePath, dataFilePath, true);
        } else {
            // Not ready yet: run the second step and try once more when it completes.
            FirebaseManager.getFirebaseAuth(manager).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskSuccessRecorder.recordResult(task, manager);
                    // If this second check also fails, nothing more happens; there is no third
                    // attempt.
                    if (FirebaseManager.isSignedIn(manager)) {
                        FirebaseManager.callUploadGameFile(manager, fileName, filePath, dataFilePath, true);
                    }
                }
            });
        }
    }
}
