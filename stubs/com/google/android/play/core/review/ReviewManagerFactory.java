// Stand-in for Play Core's ReviewManagerFactory, with the shortened name the app calls:
// a(Context) = create.
package com.google.android.play.core.review;

import android.content.Context;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    // create
    public static ReviewManager a(Context context) {
        if (context == null) {
            throw new NullPointerException("context is required");
        }
        return new ReviewManager();
    }
}
