// Stand-in for play-services-tasks' OnCompleteListener: told when a Task ends, however it ends.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
