// Stand-in for Play Core's ReviewInfo: the token of one review flow, handed from requestReviewFlow
// to launchReviewFlow.
package com.google.android.play.core.review;

public final class ReviewInfo {
    private final long requestTime;

    ReviewInfo(long requestTime) {
        this.requestTime = requestTime;
    }

    long getRequestTime() {
        return requestTime;
    }
}
