package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TaskResultHandler implements OnCompleteListener<Object> {
    public final f_2 uploader;
    public final String key;
    public final int attempt;

    public TaskResultHandler(f_2 uploader, String key, int attempt) {
        this.uploader = uploader;
        this.key = key;
        this.attempt = attempt;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        // The result is recorded before the uploader check, whatever the task's outcome.
        TaskSuccessRecorder.recordResult(task, this.uploader);
        // Unlike TaskCompleteListener there is no else branch, so nothing follows a failed check.
        if (f_2.OooO00o(this.uploader)) {
            f_2.OooO00o(this.attempt, this.uploader, this.key, f_2.OooO(this.uploader));
        }
    }
}
