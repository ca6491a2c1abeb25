/*
 * Accepts a task failure and discards the exception, so registering this listener adds no reaction
 * to failures.
 */
package app.async;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Drops the failure; nothing follows.
 */
public final class IgnoreFailureListener implements OnFailureListener {
    @Override
    public final void onFailure(@NonNull Exception e) {
    }
}
