// Stand-in for Firebase Instance ID's InstanceIdResult: the token of the FirebaseInstanceId stand-in.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
