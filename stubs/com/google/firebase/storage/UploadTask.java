// Stand-in for Firebase Storage's UploadTask; its result is a TaskSnapshot.
package com.google.firebase.storage;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    UploadTask() {
    }

    /** UploadTask.TaskSnapshot: the upload that ended. */
    public class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
