package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * One attempt, no retry through h(). Passes true as the last argument and calls OooO0o when
 * OooO00o(manager) is false.
 */
public final class ReportFlagCompleteListener3 implements OnCompleteListener<Object> {
    public final f_2 manager;
    public final String firstArg;
    public final String secondArg;
    public final String thirdArg;

    public ReportFlagCompleteListener3(f_2 firebaseManager, String str, String str2, String str3) {
        this.manager = firebaseManager;
        firstArg = str;
        secondArg = str2;
        thirdArg = str3;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, manager);
        if (f_2.OooO00o(manager)) {
            f_2.OooO0O0(manager, firstArg, secondArg, thirdArg, true);
        } else {
            f_2.OooO0o(manager);
        }
    }
}
