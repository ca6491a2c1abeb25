package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ChainedUploadListener implements OnCompleteListener<Object> {
    public final f_2 tracker;
    public final String category;
    public final String action;
    public final String label;

    public ChainedUploadListener(f_2 tracker, String category, String action, String label) {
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
        if (f_2.OooO00o(this.tracker)) {
            f_2.OooO0O0(this.tracker, this.category, this.action, this.label, false);
        } else {
            // The second task's listener repeats the same check but ends in OooO0o rather than
            // chaining again. At most one extra task is started per completion.
            f_2.OooO0Oo(this.tracker).h().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public final void onComplete(@NonNull Task<Object> task) {
                    // The inner completion is recorded as well, against the same tracker.
                    TaskSuccessRecorder.recordResult(task, ChainedUploadListener.this.tracker);
                    if (f_2.OooO00o(ChainedUploadListener.this.tracker)) {
                        f_2.OooO0O0(ChainedUploadListener.this.tracker, ChainedUploadListener.this.category, ChainedUploadListener.this.action, ChainedUploadListener.this.label, false);
                    } else {
                        f_2.OooO0o(ChainedUploadListener.this.tracker);
                    }

                }
            });
        }
    }
}
