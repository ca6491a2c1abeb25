package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Same flow as RetryingTaskListener, but with the four-argument OooO00o, and OooO0OO as a fallback
 * when the second check also fails.
 */
public final class NestedRetryTaskListener implements OnCompleteListener<Object> {
    public final f_2 owner;
    public final String tag;
    public final String key;
    public final String value;

    public NestedRetryTaskListener(f_2 owner, String tag, String key, String value) {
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
            // Second chance: wait for h() on OooO0Oo(owner), record that outcome too, then check
            // again.
            f_2.OooO0Oo(this.owner).h().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskSuccessRecorder.recordResult(task, NestedRetryTaskListener.this.owner);
                    if (f_2.OooO00o(NestedRetryTaskListener.this.owner)) {
                        f_2.OooO00o(NestedRetryTaskListener.this.owner, NestedRetryTaskListener.this.tag, NestedRetryTaskListener.this.key, NestedRetryTaskListener.this.value);
                    } else {
                        // Reached only after both checks have failed.
                        f_2.OooO0OO(NestedRetryTaskListener.this.owner);
                    }
                }
            });
        }
    }
}
