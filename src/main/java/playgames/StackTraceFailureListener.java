/*
 * Task failure listener that prints the exception's stack trace and does nothing else.
 */
package playgames;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

public final class StackTraceFailureListener implements OnFailureListener {

    @Override
    public void onFailure(@NonNull Exception exception) {
        exception.printStackTrace();
    }
}
