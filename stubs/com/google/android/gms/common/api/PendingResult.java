// Stand-in for Play services' PendingResult. Results here are always ready, so a callback set on
// one is called right away on the calling thread.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
