/*
 * Reacts to a finished sign-in task by handing it to TaskSuccessRecorder and then branching on
 * FirebaseManager.isSignedIn. Its body is the same as that of
 * ForcedDownloadAnonymousSignInListener.
 */
package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * One attempt, no retry through signInAnonymously(). Passes true as the last argument and calls
 * callNotifyDownloadFailed when isSignedIn(manager) is false.
 */
public final class ForcedDownloadFallbackSignInListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String fileName;
    public final String filePath;
    public final String dataFilePath;

    public ForcedDownloadFallbackSignInListener(FirebaseManager manager, String fileName, String filePath, String dataFilePath) {
        this.manager = manager;
        this.fileName = fileName;
        this.filePath = filePath;
        this.dataFilePath = dataFilePath;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, manager);
        if (FirebaseManager.isSignedIn(manager)) {
            // The final true is the only difference from DownloadFallbackSignInListener, which
            // passes false with the same three strings.
            FirebaseManager.callDownloadGameFile(manager, fileName, filePath, dataFilePath, true);
        } else {
            FirebaseManager.callNotifyDownloadFailed(manager);
        }
    }
}
