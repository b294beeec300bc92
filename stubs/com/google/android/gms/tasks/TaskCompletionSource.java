// Stand-in for Play services' TaskCompletionSource (not served here): the producer side of a Task;
// completing it runs the task's listeners.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {

    private final Task<TResult> mTask = new Task<>();

    public Task<TResult> getTask() {
        return mTask;
    }

    public void setResult(TResult result) {
        if (!mTask.complete(result, null)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public boolean trySetResult(TResult result) {
        return mTask.complete(result, null);
    }

    public void setException(Exception e) {
        if (!mTask.complete(null, e)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public boolean trySetException(Exception e) {
        return mTask.complete(null, e);
    }
}
