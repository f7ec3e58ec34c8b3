// Stand-in for Google Sign-In's GoogleSignInClient: getSignInIntent gives the stand-in sign-in
// intent, signOut forgets the last signed-in account and returns an already successful task.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    GoogleSignInClient() {}

    public Intent getSignInIntent() {
        return GoogleSignIn.signInIntent();
    }

    public Task<Void> signOut() {
        GoogleSignIn.forgetAccount();
        return Tasks.forResult(null);
    }
}
