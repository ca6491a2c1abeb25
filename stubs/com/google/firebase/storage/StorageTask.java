// Stand-in for Firebase Storage's StorageTask, the Task of an upload (UploadTask) or a download
// (FileDownloadTask): its work runs on the main looper, and cancel() makes the task fail with a
// StorageException of code -13040, after which it counts as cancelled.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Callable;

public abstract class StorageTask<ResultT> extends Task<ResultT> {
    private volatile boolean canceled;

    StorageTask() {
    }

    /** True when the task had not ended yet and is now cancelled. */
    public boolean cancel() {
        if (isComplete()) {
            return false;
        }
        canceled = true;
        return trySetException(new StorageException(StorageException.ERROR_CANCELED, "The operation was cancelled.", null));
    }

    @Override
    public boolean isCanceled() {
        return canceled && isComplete();
    }

    final boolean isCancelRequested() {
        return canceled;
    }

    // Runs the work on the main looper unless the task was cancelled first.
    final void start(Callable<ResultT> work) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isComplete()) {
                return;
            }
            ResultT result;
            try {
                result = work.call();
            } catch (Exception e) {
                trySetException(StorageException.from(e));
                return;
            }
            trySetResult(result);
        });
    }
}
