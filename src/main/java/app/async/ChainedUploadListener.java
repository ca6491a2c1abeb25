package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ChainedUploadListener implements OnCompleteListener<Object> {
    public final FirebaseManager tracker;
    public final String category;
    public final String action;
    public final String label;

    public ChainedUploadListener(FirebaseManager tracker, String category, String action, String label) {
        this.tracker = tracker;
        this.category = category;
        this.action = action;
        this.label = label;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        // The result is recorded before branching, so a completion that triggers the second task
        // is recorded too.
        TaskSuccessRecorder.recordResult(task, this.tracker);
        if (FirebaseManager.isSignedIn(this.tracker)) {
            FirebaseManager.callDownloadGameFile(this.tracker, this.category, this.action, this.label, false);
        } else {
            // The second task's listener repeats the same check but ends in
            // callNotifyDownloadFailed rather than chaining again. At most one extra task is
            // started per completion.
            FirebaseManager.getFirebaseAuth(this.tracker).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public final void onComplete(@NonNull Task<Object> task) {
                    // The inner completion is recorded as well, against the same tracker.
                    TaskSuccessRecorder.recordResult(task, ChainedUploadListener.this.tracker);
                    if (FirebaseManager.isSignedIn(ChainedUploadListener.this.tracker)) {
                        FirebaseManager.callDownloadGameFile(ChainedUploadListener.this.tracker, ChainedUploadListener.this.category, ChainedUploadListener.this.action, ChainedUploadListener.this.label, false);
                    } else {
                        FirebaseManager.callNotifyDownloadFailed(ChainedUploadListener.this.tracker);
                    }

                }
            });
        }
    }
}
