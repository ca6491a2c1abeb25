package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Same flow as FallbackTaskListener: record the outcome, then the four-argument OooO00o if the
 * check passes, otherwise OooO0OO, with no retry.
 */
public final class SimpleFallbackTaskListener implements OnCompleteListener<Object> {
    public final f_2 owner;
    public final String tag;
    public final String key;
    public final String value;

    public SimpleFallbackTaskListener(f_2 owner, String tag, String key, String value) {
        this.owner = owner;
        this.tag = tag;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskSuccessRecorder.recordResult(task, this.owner);
        if (f_2.OooO00o(this.owner)) {
            f_2.OooO00o(this.owner, this.tag, this.key, this.value);
        } else {
            f_2.OooO0OO(this.owner);
        }
    }
}
