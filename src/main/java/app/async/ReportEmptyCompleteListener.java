package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * One attempt, no retry through h(). Passes the string to OooO0Oo, or an empty string to OooO0o0
 * when OooO00o(manager) is false.
 */
public final class ReportEmptyCompleteListener implements OnCompleteListener<Object> {
    public final f_2 manager;
    public final String firstArg;

    public ReportEmptyCompleteListener(f_2 firebaseManager, String str) {
        this.manager = firebaseManager;
        firstArg = str;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, manager);
        if (f_2.OooO00o(manager)) {
            f_2.OooO0Oo(manager, firstArg);
        } else {
            f_2.OooO0o0(manager, "");
        }
    }
}
