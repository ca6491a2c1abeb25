/*
 * Shared by both task listeners: converts task success to a Boolean for
 * FirebaseManager.setSignedIn.
 */
package app.async;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.Task;

public final class TaskSuccessRecorder {
    public static void recordResult(Task task, FirebaseManager owner) {
        FirebaseManager.setSignedIn(owner, Boolean.valueOf(task.isSuccessful()));
    }
}
