/*
 * Handles the completion of a sign-in task that was started before a game file download. The task
 * goes to TaskSuccessRecorder.recordResult, and the manager's sign-in state then decides between
 * FirebaseManager.callDownloadGameFile and callNotifyDownloadFailed. The three strings given to
 * the constructor reach callDownloadGameFile unchanged and in constructor order.
 */
package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * One attempt, no retry through signInAnonymously(). Passes false as the last argument, unlike the other
 * three-string listeners, and calls callNotifyDownloadFailed on a miss.
 */
public final class DownloadAnonymousSignInListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String fileName;
    public final String filePath;
    public final String dataFilePath;

    public DownloadAnonymousSignInListener(FirebaseManager manager, String fileName, String filePath, String dataFilePath) {
        this.manager = manager;
        this.fileName = fileName;
        this.filePath = filePath;
        this.dataFilePath = dataFilePath;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(@NonNull Task<Object> task) {
        // Every completed task, failed or successful, is handed over before the check, and the
        // check reads only the manager.
        TaskSuccessRecorder.recordResult(task, manager);
        if (FirebaseManager.isSignedIn(manager)) {
            FirebaseManager.callDownloadGameFile(manager, fileName, filePath, dataFilePath, false);
        } else {
            FirebaseManager.callNotifyDownloadFailed(manager);
        }
    }
}
