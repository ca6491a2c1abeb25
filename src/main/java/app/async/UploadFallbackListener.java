package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class UploadFallbackListener implements OnCompleteListener<Object> {
    public final FirebaseManager tracker;
    public final String category;
    public final String action;
    public final String label;

    public UploadFallbackListener(FirebaseManager tracker, String category, String action, String label) {
        this.tracker = tracker;
        this.category = category;
        this.action = action;
        this.label = label;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        // The result is recorded on every completion, before either branch runs.
        TaskSuccessRecorder.recordResult(task, this.tracker);
        // This passes false where UploadCompleteListener passes true. When the check fails,
        // callNotifyDownloadFailed runs instead.
        if (FirebaseManager.isSignedIn(this.tracker)) {
            FirebaseManager.callDownloadGameFile(this.tracker, this.category, this.action, this.label, false);
        } else {
            FirebaseManager.callNotifyDownloadFailed(this.tracker);
        }
    }
}
