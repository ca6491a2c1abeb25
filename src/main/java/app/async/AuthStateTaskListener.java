/*
 * Passes a finished Firebase task to TaskSuccessRecorder, which stores whether it succeeded as the
 * owner's signed-in flag.
 */
package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class AuthStateTaskListener implements OnCompleteListener<Object> {
    public final FirebaseManager owner;

    public AuthStateTaskListener(FirebaseManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        // A failed or cancelled task records false.
        TaskSuccessRecorder.recordResult(task, this.owner);
    }
}
