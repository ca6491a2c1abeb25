/*
 * Retries a failed score write. Each failure below the attempt limit schedules
 * scheduleWriteScoreWithRetry on the manager again after ten seconds, with the same key and value
 * and the attempt raised by one. At attempt 5 or above, a failure schedules nothing.
 */
package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnFailureListener;

import util.TaskScheduler;

public final class WriteScoreRetryListener implements OnFailureListener {
    public final FirebaseManager manager;
    public final int attempt;
    public final String key;
    public final String value;

    public WriteScoreRetryListener(int attempt, FirebaseManager manager, String key, String value) {
        this.manager = manager;
        this.attempt = attempt;
        this.key = key;
        this.value = value;
    }
    /**
     * Passes attempt + 1, so each retry carries the next count.
     */
    private void retry(String key, String value, int attempt) {
        manager.scheduleWriteScoreWithRetry(attempt + 1, key, value);
    }
    @Override
    public final void onFailure(@NonNull Exception e) {
        // Retry up to five times, ten seconds apart
        if (this.attempt < 5) {
            TaskScheduler.INSTANCE.schedule(() -> this.retry(key, value, attempt), 10000L);
        }

    }
}
