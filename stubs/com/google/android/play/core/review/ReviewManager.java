// Stand-in for Play Core's ReviewManager. There is no store to rate in, so the flow shows nothing and
// ends at once, as the real one does when no review dialog is due.
package com.google.android.play.core.review;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {
    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Task.forResult(new ReviewInfo(SystemClock.elapsedRealtime()));
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        if (activity == null || reviewInfo == null) {
            throw new NullPointerException("activity and reviewInfo are required");
        }
        Log.i("ReviewManager", "review flow for " + activity.getPackageName() + " requested at "
                + reviewInfo.getRequestTime() + " ms: nothing to show");
        return Task.forResult(null);
    }
}
