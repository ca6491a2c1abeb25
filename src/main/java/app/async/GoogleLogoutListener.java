/*
 * Completion listener for a Google sign-out that logs a debug message whenever the task finishes,
 * without checking whether it succeeded.
 */
package app.async;

import androidx.annotation.NonNull;

import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class GoogleLogoutListener implements OnCompleteListener<Void> {
    public GoogleLogoutListener() {
    }

    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        LogUtil.logDebug("google lgoout success");
    }
}
