// Stand-in for Play services' ConnectionResult: only the argument type of the connection-failed
// listener, which the GoogleApiClient stand-in never calls.
package com.google.android.gms.common;

public final class ConnectionResult {
    private ConnectionResult() {}
}
