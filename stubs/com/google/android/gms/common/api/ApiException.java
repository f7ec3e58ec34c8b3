// Stand-in for Play services' ApiException: a failure carrying a Status (e.g. the Google Sign-In
// stand-in's 12500 SIGN_IN_FAILED / 12501 SIGN_IN_CANCELLED).
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final Status status;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": ");
        this.status = status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}
