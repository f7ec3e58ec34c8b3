// Stand-in for Play services' Task. Every task here is created already complete (success or
// failure, see Tasks); a listener added to it is called right away on the calling thread.
package com.google.android.gms.tasks;

import android.app.Activity;

public abstract class Task<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    /** The result; throws RuntimeExecutionException if the task failed. */
    public abstract TResult getResult();

    /** The result; throws the task's exception as-is if it is an instance of exceptionType. */
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;

    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    /** The activity is not tracked: the listener is called right away when the task succeeded. */
    public abstract Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener);

    /** The activity is not tracked: the listener is called right away when the task failed. */
    public abstract Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener);
}
