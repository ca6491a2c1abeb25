package com.facebook.sdk.network;

import androidx.annotation.NonNull;

import callback.MetadataCallback;

import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.storage.StorageException;

import util.TaskScheduler;

/**
 * Tries a failed meta-app metadata read again 10 s later, at most 5 times. A missing remote file,
 * or the last failure, goes to the callback as (false, null).
 */
public final class StorageMetadataFailureListener implements OnFailureListener {
    public final FirebaseManager manager;
    public final String remotePath;
    public final MetadataCallback callback;
    public final int retry;

    public StorageMetadataFailureListener(FirebaseManager manager, String remotePath, MetadataCallback callback, int retry) {
        this.manager = manager;
        this.remotePath = remotePath;
        this.callback = callback;
        this.retry = retry;
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        LogUtil.logError("fiStRSMd failed:" + e.getMessage());
        // -13010: the file does not exist, so trying again cannot help
        boolean notFound = e instanceof StorageException && ((StorageException) e).getErrorCode() == StorageException.ERROR_OBJECT_NOT_FOUND;
        if (!notFound && retry < 5) {
            TaskScheduler.background().executeDelayed(() -> manager.requestStorageMetadata(remotePath, callback, retry + 1), 10000L);
        } else if (callback != null) {
            callback.onResult(false, null);
        }
    }
}
