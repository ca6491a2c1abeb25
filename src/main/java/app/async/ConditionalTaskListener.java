package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Records the outcome, then calls OooO0OO with tag and key if the owner's check passes, otherwise
 * OooO0O0; there is no retry.
 */
public final class ConditionalTaskListener implements OnCompleteListener<Object> {
    public final f_2 owner;
    public final String tag;
    public final String key;

    public ConditionalTaskListener(f_2 owner, String tag, String key) {
        this.owner = owner;
        this.tag = tag;
        this.key = key;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, this.owner);
        if (f_2.OooO00o(this.owner)) {
            f_2.OooO0OO(this.owner, this.tag, this.key);
        } else {
            f_2.OooO0O0(this.owner);
        }
    }
}
