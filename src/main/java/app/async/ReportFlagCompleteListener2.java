package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * One attempt, no retry through signInAnonymously(). Passes true as the last argument and calls
 * callNotifyDownloadFailed when isSignedIn(manager) is false.
 */
public final class ReportFlagCompleteListener2 implements OnCompleteListener<Object> {
    public final FirebaseManager manager;
    public final String firstArg;
    public final String secondArg;
    public final String thirdArg;

    public ReportFlagCompleteListener2(FirebaseManager firebaseManager, String str, String str2, String str3) {
        this.manager = firebaseManager;
        firstArg = str;
        secondArg = str2;
        thirdArg = str3;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, manager);
        if (FirebaseManager.isSignedIn(manager)) {
            FirebaseManager.callDownloadGameFile(manager, firstArg, secondArg, thirdArg, true);
        } else {
            FirebaseManager.callNotifyDownloadFailed(manager);
        }
    }
}
