// Stand-in for Play Core's Task, with the shortened member names the app calls: a(listener) adds
// a completion listener (called on the main looper), g() tells success, e() gives the result.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<ResultT> {
    private final List<OnCompleteListener<ResultT>> waiting = new ArrayList<>();
    private boolean complete;
    private ResultT result;
    private Exception exception;

    Task() {
    }

    public static <ResultT> Task<ResultT> forResult(ResultT result) {
        Task<ResultT> task = new Task<>();
        task.finish(result, null);
        return task;
    }

    // addOnCompleteListener
    public Task<ResultT> a(OnCompleteListener<ResultT> listener) {
        synchronized (this) {
            if (!complete) {
                waiting.add(listener);
                return this;
            }
        }
        post(listener);
        return this;
    }

    // isSuccessful
    public synchronized boolean g() {
        return complete && exception == null;
    }

    // getResult
    public synchronized ResultT e() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            throw new RuntimeException(exception);
        }
        return result;
    }

    private void finish(ResultT value, Exception failure) {
        List<OnCompleteListener<ResultT>> listeners;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = failure;
            listeners = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (OnCompleteListener<ResultT> listener : listeners) {
            post(listener);
        }
    }

    private void post(OnCompleteListener<ResultT> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
    }
}
