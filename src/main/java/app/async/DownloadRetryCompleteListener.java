package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Passes code, fileName and the current OooO(manager) once OooO00o(manager) holds. On a miss it
 * waits one more time on the task from h().
 */
public final class DownloadRetryCompleteListener implements OnCompleteListener<Object> {
    public final f_2 manager;
    public final String fileName;
    public final int code;

    public DownloadRetryCompleteListener(f_2 firebaseManager, String str, int code) {
        this.manager = firebaseManager;
        this.fileName = str;
        this.code = code;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, manager);
        if (f_2.OooO00o(manager)) {
            f_2.OooO00o(code, manager, fileName, f_2.OooO(manager));
        } else {
            f_2.OooO0Oo(manager).h().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override // com.google.android.gms.tasks.OnCompleteListener
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskSuccessRecorder.recordResult(task, manager);
                    // OooO(manager) is read at call time. Unlike the other retry listeners, a
                    // second miss does nothing at all.
                    if (f_2.OooO00o(manager)) {
                        f_2.OooO00o(code, manager, fileName, f_2.OooO(manager));
                    }
                }
            });
        }
    }
}
