// Stand-in for Play Core's own Task type. Every task here is created already complete (see Tasks);
// a success listener added to a successful task is called right away on the calling thread.
package com.google.android.play.core.tasks;

public abstract class Task<ResultT> {
    public abstract Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener);
}
