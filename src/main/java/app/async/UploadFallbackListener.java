package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class UploadFallbackListener implements OnCompleteListener<Object> {
    public final f_2 tracker;
    public final String category;
    public final String action;
    public final String label;

    public UploadFallbackListener(f_2 tracker, String category, String action, String label) {
        this.tracker = tracker;
        this.category = category;
        this.action = action;
        this.label = label;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        // The result is recorded on every completion, before either branch runs.
        TaskSuccessRecorder.recordResult(task, this.tracker);
        // This passes false where UploadCompleteListener passes true. When the check fails, OooO0o
        // runs instead.
        if (f_2.OooO00o(this.tracker)) {
            f_2.OooO0O0(this.tracker, this.category, this.action, this.label, false);
        } else {
            f_2.OooO0o(this.tracker);
        }
    }
}
