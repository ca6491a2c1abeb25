package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls OooO0O0 with the three strings and true once OooO00o(manager) holds. On a miss it gives
 * the task from h() one more chance.
 */
public final class ReportCompleteListener implements OnCompleteListener<Object> {
    public final f_2 manager;
    public final String firstArg;
    public final String secondArg;
    public final String thirdArg;

    public ReportCompleteListener(f_2 manager, String str, String str2, String str3) {
        this.manager = manager;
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
            // Retry happens once only. A second miss calls OooO0o and adds no further listener.
            f_2.OooO0Oo(manager).h().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override // com.google.android.gms.tasks.OnCompleteListener
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskSuccessRecorder.recordResult(task, manager);
                    if (f_2.OooO00o(manager)) {
                        f_2.OooO0O0(manager, firstArg, secondArg, thirdArg, true);
                    } else {
                        f_2.OooO0o(manager);
                    }
                }
            });
        }
    }
}
