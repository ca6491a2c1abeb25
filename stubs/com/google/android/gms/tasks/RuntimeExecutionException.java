// Stand-in for play-services-tasks' RuntimeExecutionException: what Task.getResult() throws for a
// Task that failed, wrapping the Task's exception.
package com.google.android.gms.tasks;

public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
