package handlers;

import androidx.annotation.NonNull;

import app.async.TaskSuccessRecorder;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * After the credential sign-in, deletes the remote file once signedIn holds. On a miss it signs in
 * once more through signInAnonymously(); a second miss drops the delete, which has no callback.
 */
public final class DeleteCredentialSignInListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String fileName;
    public final String filePath;

    public DeleteCredentialSignInListener(FirebaseManager manager, String fileName, String filePath) {
        this.manager = manager;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, manager);
        if (FirebaseManager.isSignedIn(manager)) {
            FirebaseManager.callDeleteStorageFile(manager, fileName, filePath);
        } else {
            FirebaseManager.getFirebaseAuth(manager).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskSuccessRecorder.recordResult(task, manager);
                    if (FirebaseManager.isSignedIn(manager)) {
                        FirebaseManager.callDeleteStorageFile(manager, fileName, filePath);
                    }
                }
            });
        }
    }
}
