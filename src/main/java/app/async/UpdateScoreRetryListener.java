package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnFailureListener;

import util.TaskScheduler;

/**
 * On failure, schedules another scheduleUpdateScore call on the owner with attempt plus one,
 * keeping key and value.
 */
public final class UpdateScoreRetryListener implements OnFailureListener {
    public final FirebaseManager owner;
    public final int attempt;
    public final String key;
    public final String value;

    public UpdateScoreRetryListener(int attempt, FirebaseManager owner, String key, String value) {
        this.owner = owner;
        this.attempt = attempt;
        this.key = key;
        this.value = value;
    }

    /**
     * Attempt 0 leads to a call with 1, so failures at attempts 0 to 4 retry and a failure at
     * attempt 5 stops.
     */
    private void retry(String key, String value, int attempt) {
        owner.scheduleUpdateScore(attempt + 1, key, value);
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        // Retry at most five times, ten seconds apart.
        if (attempt < 5) {
            TaskScheduler.instance.schedule(new Runnable() {
                @Override
                public final void run() {
                    retry(key, value, attempt);
                }
            }, 10000L);
        }
    }
}
