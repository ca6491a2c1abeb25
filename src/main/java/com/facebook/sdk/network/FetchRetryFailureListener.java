package com.facebook.sdk.network;

import androidx.annotation.NonNull;

import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.tasks.OnFailureListener;

import util.TaskScheduler;

/**
 * Fetches the remote config again 10 s after a failure, at most 5 times, with the same expiry.
 * The last failure sets fiFetchState to 0.
 */
public final class FetchRetryFailureListener implements OnFailureListener {
    public final int retry;
    public final long expireSeconds;
    public final FirebaseManager manager;

    public FetchRetryFailureListener(int retry, long expireSeconds, FirebaseManager manager) {
        this.retry = retry;
        this.expireSeconds = expireSeconds;
        this.manager = manager;
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        LogUtil.logError("fetch remote config failed:" + e.getMessage());
        if (retry < 5) {
            TaskScheduler.main.postDelayed(() -> manager.fetchRemoteConfig(expireSeconds, retry + 1), 10000L);
        } else {
            FirebaseManager.setFFiT((short) 0);
        }
    }
}
