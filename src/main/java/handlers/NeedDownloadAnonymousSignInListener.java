package handlers;

import androidx.annotation.NonNull;

import app.async.TaskSuccessRecorder;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * One attempt, no retry through signInAnonymously(). Checks whether a download is needed once signedIn holds;
 * otherwise the engine gets the error result 2.
 */
public final class NeedDownloadAnonymousSignInListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String fileName;
    public final String filePath;

    public NeedDownloadAnonymousSignInListener(FirebaseManager manager, String fileName, String filePath) {
        this.manager = manager;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, manager);
        if (FirebaseManager.isSignedIn(manager)) {
            FirebaseManager.callCheckNeedDownloadFile(manager, fileName, filePath);
        } else {
            FirebaseManager.callNotifyIsNeedDownloadFile(manager, 2);
        }
    }
}
