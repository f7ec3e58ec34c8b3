// Stand-in helper for Play Core tasks: makes tasks that are already complete, used by the in-app
// update stand-in. A failed task never calls its success listeners.
package com.google.android.play.core.tasks;

public final class Tasks {
    private Tasks() {}

    public static <T> Task<T> forResult(final T result) {
        return new Task<T>() {
            @Override public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
                listener.onSuccess(result);
                return this;
            }
        };
    }

    public static <T> Task<T> forException(Exception e) {
        return new Task<T>() {
            @Override public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
                return this;
            }
        };
    }
}
