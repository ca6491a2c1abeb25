package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ForcedUploadFallbackSignInListener implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String fileName;
    public final String filePath;
    public final String dataFilePath;

    public ForcedUploadFallbackSignInListener(FirebaseManager manager, String fileName, String filePath, String dataFilePath) {
        this.manager = manager;
        this.fileName = fileName;
        this.filePath = filePath;
        this.dataFilePath = dataFilePath;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        // The result is recorded before the check, so it is recorded on every completion. The
        // follow-up call with true happens only when isSignedIn(manager) holds; otherwise nothing
        // more runs.
        TaskSuccessRecorder.recordResult(task, manager);
        if (FirebaseManager.isSignedIn(manager)) {
            FirebaseManager.callUploadGameFile(manager, fileName, filePath, dataFilePath, true);
        }
    }
}
