// Stand-in for Play services' RuntimeExecutionException (not served here): thrown by
// Task.getResult() for a failed task, wrapping the task's exception.
package com.google.android.gms.tasks;

public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
