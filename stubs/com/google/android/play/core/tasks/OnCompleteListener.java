// Stand-in for Play Core's OnCompleteListener (tasks): called once a Play Core Task has ended.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
