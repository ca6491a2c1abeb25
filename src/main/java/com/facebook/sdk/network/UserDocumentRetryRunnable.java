package com.facebook.sdk.network;

/**
 * Posted by loadUserDocument while the advertising id is not known yet; it queues the read again.
 */
public final class UserDocumentRetryRunnable implements Runnable {
    public final FirebaseManager manager;

    public UserDocumentRetryRunnable(FirebaseManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        FirebaseManager.callScheduleUploadUserDocument(this.manager);
    }
}
