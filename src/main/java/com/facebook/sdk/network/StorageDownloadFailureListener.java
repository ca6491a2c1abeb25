package com.facebook.sdk.network;

import androidx.annotation.NonNull;

import callback.DownloadCallback;

import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.storage.StorageException;

import util.TaskScheduler;

/**
 * Tries a failed meta-app download again 10 s later, at most 5 times, carrying the failure message
 * along. A missing remote file, or the last failure, goes to the callback with false.
 */
public final class StorageDownloadFailureListener implements OnFailureListener {
    public final int retry;
    public final DownloadCallback callback;
    public final FirebaseManager manager;
    public final String remotePath;
    public final String localPath;
    public final String fileKey;
    public final String retryInfo;

    public StorageDownloadFailureListener(int retry, DownloadCallback callback, FirebaseManager manager, String remotePath,
            String localPath, String fileKey, String retryInfo) {
        this.retry = retry;
        this.callback = callback;
        this.manager = manager;
        this.remotePath = remotePath;
        this.localPath = localPath;
        this.fileKey = fileKey;
        this.retryInfo = retryInfo;
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        String message = e.getMessage();
        LogUtil.logError("fiStDdFe failed:" + message);
        // -13010: the file does not exist, so trying again cannot help
        boolean notFound = e instanceof StorageException && ((StorageException) e).getErrorCode() == StorageException.ERROR_OBJECT_NOT_FOUND;
        if (!notFound && retry < 5) {
            TaskScheduler.background().executeDelayed(
                    () -> manager.requestStorageDownload(remotePath, localPath, fileKey, callback, retry + 1, message), 10000L);
        } else if (callback != null) {
            callback.onResult(message, false);
        }
    }
}
