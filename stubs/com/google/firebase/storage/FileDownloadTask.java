// Stand-in for Firebase Storage's FileDownloadTask; its result is a TaskSnapshot.
package com.google.firebase.storage;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    FileDownloadTask() {
    }

    /** FileDownloadTask.TaskSnapshot: the download that ended. */
    public class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
