// Stand-in for Play services' Tasks: makes tasks that are already complete. The other stand-ins
// use it for their results; listeners on such a task run at once on the thread that adds them.
package com.google.android.gms.tasks;

import android.app.Activity;

/**
 * Unlike Play services, which posts listeners of a finished task to the main thread, each listener
 * here runs inside the add call, before it returns.
 */
public final class Tasks {
    private Tasks() {}

    public static <T> Task<T> forResult(T result) {
        return new Done<T>(result, null);
    }

    public static <T> Task<T> forException(Exception e) {
        if (e == null) throw new NullPointerException("exception");
        return new Done<T>(null, e);
    }

    private static final class Done<T> extends Task<T> {
        private final T result;
        private final Exception exception;

        Done(T result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override public boolean isComplete() { return true; }

        @Override public boolean isSuccessful() { return exception == null; }

        @Override public T getResult() {
            if (exception != null) throw new RuntimeExecutionException(exception);
            return result;
        }

        @Override public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
            if (exceptionType.isInstance(exception)) throw exceptionType.cast(exception);
            return getResult();
        }

        @Override public Exception getException() { return exception; }

        @Override public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            listener.onComplete(this);
            return this;
        }

        @Override public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
            if (exception == null) listener.onSuccess(result);
            return this;
        }

        @Override public Task<T> addOnFailureListener(Activity activity, OnFailureListener listener) {
            if (exception != null) listener.onFailure(exception);
            return this;
        }
    }
}
