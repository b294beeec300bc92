// Stand-in for Play services' Task (not served here): a result or an exception that arrives once.
// Listeners added before completion run on the main looper when the task completes (at once if
// completion happens on the main thread); listeners added to a completed task run at once.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Task<TResult> {

    private final Object mLock = new Object();
    private final List<Runnable> mPending = new ArrayList<>();
    private boolean mComplete;
    private TResult mResult;
    private Exception mException;

    Task() {
    }

    /** Completes the task once; false if it was already complete. */
    boolean complete(TResult result, Exception exception) {
        List<Runnable> toRun;
        synchronized (mLock) {
            if (mComplete) {
                return false;
            }
            mComplete = true;
            mResult = result;
            mException = exception;
            toRun = new ArrayList<>(mPending);
            mPending.clear();
        }
        if (toRun.isEmpty()) {
            return true;
        }
        Runnable all = () -> {
            for (Runnable r : toRun) {
                r.run();
            }
        };
        Looper main = Looper.getMainLooper();
        // Called on the main thread, listeners run inside setResult; Play services would post them
        // to run later.
        if (Looper.myLooper() == main) {
            all.run();
        } else {
            new Handler(main).post(all);
        }
        return true;
    }

    private void whenComplete(Runnable action) {
        synchronized (mLock) {
            if (!mComplete) {
                mPending.add(action);
                return;
            }
        }
        // Runs at once on the caller's thread; Play services posts it to the main thread even
        // then.
        action.run();
    }

    public boolean isComplete() {
        synchronized (mLock) {
            return mComplete;
        }
    }

    public boolean isSuccessful() {
        synchronized (mLock) {
            return mComplete && mException == null;
        }
    }

    public Exception getException() {
        synchronized (mLock) {
            return mException;
        }
    }

    public TResult getResult() {
        synchronized (mLock) {
            if (!mComplete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (mException != null) {
                throw new RuntimeExecutionException(mException);
            }
            return mResult;
        }
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        synchronized (mLock) {
            if (mComplete && exceptionType.isInstance(mException)) {
                throw exceptionType.cast(mException);
            }
        }
        return getResult();
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        whenComplete(() -> {
            if (isSuccessful()) {
                listener.onSuccess(mResult);
            }
        });
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        whenComplete(() -> {
            Exception e = getException();
            if (e != null) {
                listener.onFailure(e);
            }
        });
        return this;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        whenComplete(() -> listener.onComplete(this));
        return this;
    }

    public <TContinuationResult> Task<TContinuationResult> continueWith(
            Executor executor, Continuation<TResult, TContinuationResult> continuation) {
        TaskCompletionSource<TContinuationResult> next = new TaskCompletionSource<>();
        whenComplete(() -> executor.execute(() -> {
            try {
                next.setResult(continuation.then(this));
            } catch (RuntimeExecutionException e) {
                next.setException(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
            } catch (Exception e) {
                next.setException(e);
            }
        }));
        return next.getTask();
    }
}
