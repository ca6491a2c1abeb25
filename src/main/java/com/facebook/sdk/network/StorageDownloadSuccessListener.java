/*
 * Ends a storage download on success. The log line names the file key, the retry number and, when
 * retryInfo is not null, the earlier failure message. The callback, if present, then gets the file
 * key with true.
 */
package com.facebook.sdk.network;

import callback.DownloadCallback;

import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;

/**
 * Reports a finished meta-app download to the callback, with the file key as the message.
 */
public final class StorageDownloadSuccessListener implements OnSuccessListener<FileDownloadTask.TaskSnapshot> {
    public final int retry;
    public final DownloadCallback callback;
    public final FirebaseManager manager;
    public final String remotePath;
    public final String localPath;
    public final String fileKey;
    public final String retryInfo;

    public StorageDownloadSuccessListener(int retry, DownloadCallback callback, FirebaseManager manager, String remotePath,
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
    public final void onSuccess(FileDownloadTask.TaskSnapshot snapshot) {
        // With fileKey "a", retry 2 and retryInfo "timeout", the line reads "fiStDdFe success a
        // retry 2 after timeout"; a null retryInfo drops the " after ..." tail.
        LogUtil.logDebug("fiStDdFe success " + fileKey + " retry " + retry + (retryInfo != null ? " after " + retryInfo : ""));
        if (callback != null) {
            callback.onResult(fileKey, true);
        }
    }
}
