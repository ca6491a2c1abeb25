package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Same flow as ForcedUploadCredentialSignInListener, but with callGetMetaData, and callNotifyGetMetaDataFailed as a
 * fallback when the second check also fails.
 */
public final class MetaDataCredentialSignInListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String fileName;
    public final String fileDir;
    public final String propStruc;

    public MetaDataCredentialSignInListener(FirebaseManager manager, String fileName, String fileDir, String propStruc) {
        this.manager = manager;
        this.fileName = fileName;
        this.fileDir = fileDir;
        this.propStruc = propStruc;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, manager);
        if (FirebaseManager.isSignedIn(manager)) {
            FirebaseManager.callGetMetaData(manager, fileName, fileDir, propStruc);
        } else {
            // Second chance: wait for signInAnonymously() on getFirebaseAuth(manager), record that outcome too, then
            // check again.
            FirebaseManager.getFirebaseAuth(manager).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskSuccessRecorder.recordResult(task, manager);
                    if (FirebaseManager.isSignedIn(manager)) {
                        FirebaseManager.callGetMetaData(manager, fileName, fileDir, propStruc);
                    } else {
                        // Reached only after both checks have failed.
                        FirebaseManager.callNotifyGetMetaDataFailed(manager);
                    }
                }
            });
        }
    }
}
