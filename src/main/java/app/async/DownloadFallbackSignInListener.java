package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class DownloadFallbackSignInListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String fileName;
    public final String filePath;
    public final String dataFilePath;

    public DownloadFallbackSignInListener(FirebaseManager manager, String fileName, String filePath, String dataFilePath) {
        this.manager = manager;
        this.fileName = fileName;
        this.filePath = filePath;
        this.dataFilePath = dataFilePath;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        // The result is recorded on every completion, before either branch runs.
        TaskSuccessRecorder.recordResult(task, manager);
        // This passes false where ForcedDownloadFallbackSignInListener passes true. When the check fails,
        // callNotifyDownloadFailed runs instead.
        if (FirebaseManager.isSignedIn(manager)) {
            FirebaseManager.callDownloadGameFile(manager, fileName, filePath, dataFilePath, false);
        } else {
            FirebaseManager.callNotifyDownloadFailed(manager);
        }
    }
}
