package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls OooO00o with the string once OooO00o(manager) holds. On a miss it waits one more time on
 * the task from h().
 */
public final class ReportIntCompleteListener implements OnCompleteListener<Object> {
    public final f_2 manager;
    public final String firstArg;

    public ReportIntCompleteListener(f_2 firebaseManager, String str) {
        this.manager = firebaseManager;
        firstArg = str;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, manager);
        if (f_2.OooO00o(manager)) {
            f_2.OooO00o(manager, firstArg);
        } else {
            // Retry happens once only. A second miss passes 0 to OooO00o instead of the string.
            f_2.OooO0Oo(manager).h().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override // com.google.android.gms.tasks.OnCompleteListener
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskSuccessRecorder.recordResult(task, manager);
                    if (f_2.OooO00o(manager)) {
                        f_2.OooO00o(manager, firstArg);
                    } else {
                        f_2.OooO00o(manager, 0);
                    }
                }
            });
        }
    }
}
