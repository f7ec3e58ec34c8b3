// Stand-in for Play services' Auth entry point. GOOGLE_SIGN_IN_API is only a label for
// GoogleApiClient.Builder.addApi. GoogleSignInApi (the legacy sign-in API) behaves as the
// GoogleSignIn stand-in: the same sign-in intent; getSignInResultFromIntent gives the account read
// from system properties (or a failed result with its status code); signOut forgets the account and
// delivers status 0 to the callback at once, on the calling thread.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<GoogleSignInOptions>("Auth.GOOGLE_SIGN_IN_API");
    public static final com.google.android.gms.auth.api.signin.GoogleSignInApi GoogleSignInApi = new SignInApi();

    private Auth() {}

    private static final class SignInApi implements com.google.android.gms.auth.api.signin.GoogleSignInApi {
        @Override public Intent getSignInIntent(GoogleApiClient client) {
            return GoogleSignIn.getClient(null, GoogleSignInOptions.DEFAULT_SIGN_IN).getSignInIntent();
        }

        @Override public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (task.isSuccessful()) return new GoogleSignInResult(task.getResult(), new Status(0));
            return new GoogleSignInResult(null, new Status(((ApiException) task.getException()).getStatusCode()));
        }

        @Override public PendingResult<Status> signOut(GoogleApiClient client) {
            GoogleSignIn.getClient(null, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
            return new PendingResult<Status>() {
                @Override public void setResultCallback(ResultCallback<? super Status> callback) {
                    callback.onResult(new Status(0));
                }
            };
        }
    }
}
