package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnFailureListener;

import util.TaskScheduler;

public final class RetryOnFailureListener2 implements OnFailureListener {
    public final FirebaseManager tracker;
    public final int attempt;
    public final String key;
    public final String value;

    public RetryOnFailureListener2(int attempt, FirebaseManager tracker, String key, String value) {
        this.tracker = tracker;
        this.attempt = attempt;
        this.key = key;
        this.value = value;
    }
    /**
     * Passes attempt + 1, so each retry carries the next count.
     */
    private void retryReport(String key, String value, int attempt) {
        FirebaseManager tracker = this.tracker;
        tracker.scheduleWriteScoreWithRetry(attempt + 1, key, value);
    }
    @Override
    public final void onFailure(@NonNull Exception e) {
        // Retry up to five times, ten seconds apart
        if (this.attempt < 5) {
            TaskScheduler scheduler = TaskScheduler.INSTANCE;
            final String key = this.key;
            final String value = this.value;
            final int attempt = this.attempt;
            scheduler.schedule(() -> this.retryReport(key, value, attempt), 10000L);
        }

    }
}
