// Stand-in for Firebase Authentication's AuthResult: the result of a sign-in task, carrying the user.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
