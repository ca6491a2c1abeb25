package app.async;

import com.facebook.sdk.network.f_2;
import com.google.android.gms.tasks.Task;

public final class TaskSuccessRecorder {
    /**
     * Passes isSuccessful to the owner; a failed or cancelled task gives false.
     */
    public static void recordResult(Task task, f_2 owner) {
        f_2.OooO00o(owner, Boolean.valueOf(task.isSuccessful()));
    }
}
