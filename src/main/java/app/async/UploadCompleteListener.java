package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class UploadCompleteListener implements OnCompleteListener<Object> {
    public final FirebaseManager tracker;
    public final String category;
    public final String action;
    public final String label;

    public UploadCompleteListener(FirebaseManager tracker, String category, String action, String label) {
        this.tracker = tracker;
        this.category = category;
        this.action = action;
        this.label = label;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        // The result is recorded before the check, so it is recorded on every completion. The
        // follow-up call with true happens only when isSignedIn(tracker) holds; otherwise nothing
        // more runs.
        TaskSuccessRecorder.recordResult(task, this.tracker);
        if (FirebaseManager.isSignedIn(this.tracker)) {
            FirebaseManager.callUploadGameFile(this.tracker, this.category, this.action, this.label, true);
        }
    }
}
