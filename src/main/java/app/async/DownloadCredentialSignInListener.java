package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class DownloadCredentialSignInListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String fileName;
    public final String filePath;
    public final String dataFilePath;

    public DownloadCredentialSignInListener(FirebaseManager manager, String fileName, String filePath, String dataFilePath) {
        this.manager = manager;
        this.fileName = fileName;
        this.filePath = filePath;
        this.dataFilePath = dataFilePath;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        // The result is recorded before branching, so a completion that triggers the second task
        // is recorded too.
        TaskSuccessRecorder.recordResult(task, manager);
        if (FirebaseManager.isSignedIn(manager)) {
            FirebaseManager.callDownloadGameFile(manager, fileName, filePath, dataFilePath, false);
        } else {
            // The second task's listener repeats the same check but ends in
            // callNotifyDownloadFailed rather than chaining again. At most one extra task is
            // started per completion.
            FirebaseManager.getFirebaseAuth(manager).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public final void onComplete(@NonNull Task<Object> task) {
                    // The inner completion is recorded as well, against the same manager.
                    TaskSuccessRecorder.recordResult(task, manager);
                    if (FirebaseManager.isSignedIn(manager)) {
                        FirebaseManager.callDownloadGameFile(manager, fileName, filePath, dataFilePath, false);
                    } else {
                        FirebaseManager.callNotifyDownloadFailed(manager);
                    }

                }
            });
        }
    }
}
