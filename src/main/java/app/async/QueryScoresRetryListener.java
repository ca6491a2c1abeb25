/*
 * Retries a failed score query with a bounded count. Each failure below the limit schedules a
 * fresh scheduleQueryScores call on the manager, carrying the next attempt number. Once the limit
 * is reached, a failed result is posted instead.
 */
package app.async;

import androidx.annotation.NonNull;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnFailureListener;

import util.TaskScheduler;

public final class QueryScoresRetryListener implements OnFailureListener {
    public final FirebaseManager manager;
    public final int attempt;
    public final String name;
    public final String data;

    public QueryScoresRetryListener(int attempt, FirebaseManager manager, String name, String data) {
        this.manager = manager;
        this.attempt = attempt;
        this.name = name;
        this.data = data;
    }

    @Override
    public final void onFailure(@NonNull Exception error) {
        // Attempts below 5 retry after 10000 ms as attempt+1. For example, attempt 4 schedules
        // attempt 5, and a failure there reports false with an empty payload.
        if (this.attempt < 5) {
            // The retry reuses name and data unchanged, so each attempt repeats the same query.
            TaskScheduler.scheduler.schedule(() -> retry(name, data, attempt), 10000L);
        } else {
            TaskScheduler.scheduler.schedule(() -> FirebaseManager.nRdFSeMjAct(false, ""), 0L);
        }
    }

    private void retry(String name, String data, int attempt) {
        this.manager.scheduleQueryScores(attempt + 1, name, data);
    }
}
