// Stand-in for play-services-tasks' Task: a working one-shot result holder. It ends once, with a
// result, an exception or a cancel; listeners added before or after that are called on the main
// looper (those tied to an Activity are skipped once the Activity is destroyed).
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

public class Task<TResult> {
    private final Object lock = new Object();
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private boolean canceled;
    private TResult result;
    private Exception exception;

    protected Task() {
    }

    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    public TResult getResult() {
        synchronized (lock) {
            checkComplete();
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    public <X extends Throwable> TResult getResult(@NonNull Class<X> exceptionType) throws X {
        synchronized (lock) {
            checkComplete();
            if (exceptionType.isInstance(exception)) {
                throw exceptionType.cast(exception);
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    @Nullable
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @NonNull
    public Task<TResult> addOnCompleteListener(@NonNull OnCompleteListener<? super TResult> listener) {
        return addOnCompleteListener(null, listener);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @NonNull
    public Task<TResult> addOnCompleteListener(@Nullable Activity activity,
            @NonNull OnCompleteListener<? super TResult> listener) {
        whenDone(activity, () -> ((OnCompleteListener) listener).onComplete(this));
        return this;
    }

    @NonNull
    public Task<TResult> addOnSuccessListener(@NonNull OnSuccessListener<? super TResult> listener) {
        return addOnSuccessListener(null, listener);
    }

    @NonNull
    public Task<TResult> addOnSuccessListener(@Nullable Activity activity,
            @NonNull OnSuccessListener<? super TResult> listener) {
        whenDone(activity, () -> {
            if (isSuccessful()) {
                listener.onSuccess(getResult());
            }
        });
        return this;
    }

    @NonNull
    public Task<TResult> addOnFailureListener(@NonNull OnFailureListener listener) {
        return addOnFailureListener(null, listener);
    }

    @NonNull
    public Task<TResult> addOnFailureListener(@Nullable Activity activity, @NonNull OnFailureListener listener) {
        whenDone(activity, () -> {
            Exception failure = getException();
            if (failure != null) {
                listener.onFailure(failure);
            }
        });
        return this;
    }

    @NonNull
    public Task<TResult> addOnCanceledListener(@NonNull OnCanceledListener listener) {
        return addOnCanceledListener(null, listener);
    }

    @NonNull
    public Task<TResult> addOnCanceledListener(@Nullable Activity activity, @NonNull OnCanceledListener listener) {
        whenDone(activity, () -> {
            if (isCanceled()) {
                listener.onCanceled();
            }
        });
        return this;
    }

    /** Ends the task with a result; false if it had already ended. */
    protected boolean trySetResult(TResult value) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            result = value;
            complete = true;
        }
        release();
        return true;
    }

    /** Ends the task with an exception; false if it had already ended. */
    protected boolean trySetException(@NonNull Exception failure) {
        if (failure == null) {
            throw new NullPointerException("Exception must not be null");
        }
        synchronized (lock) {
            if (complete) {
                return false;
            }
            exception = failure;
            complete = true;
        }
        release();
        return true;
    }

    /** Ends the task as cancelled; false if it had already ended. */
    protected boolean trySetCanceled() {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            canceled = true;
            complete = true;
        }
        release();
        return true;
    }

    private void checkComplete() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (canceled) {
            throw new CancellationException("Task is already canceled.");
        }
    }

    // Queues the call until the task ends, then posts it to the main looper.
    private void whenDone(@Nullable Activity activity, Runnable call) {
        // In this stub, a listener tied to an Activity is skipped only once that Activity is
        // destroyed; the play-services Task removes such listeners when the Activity stops.
        Runnable post = () -> new Handler(Looper.getMainLooper()).post(() -> {
            if (activity == null || !activity.isDestroyed()) {
                call.run();
            }
        });
        synchronized (lock) {
            if (!complete) {
                waiting.add(post);
                return;
            }
        }
        post.run();
    }

    private void release() {
        List<Runnable> calls;
        synchronized (lock) {
            calls = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable call : calls) {
            call.run();
        }
    }
}
