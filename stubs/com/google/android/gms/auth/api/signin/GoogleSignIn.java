// Stand-in for Google Sign-In. No account picker or server exists here. The sign-in intent
// (GoogleSignInClient.getSignInIntent / Auth.GoogleSignInApi.getSignInIntent) is a plain Intent
// (action com.google.android.gms.auth.GOOGLE_SIGN_IN, package com.google.android.gms) that nothing
// answers. Whatever non-null Intent a host hands back as its result is turned by
// getSignedInAccountFromIntent into an account read from system properties at that moment:
//   google.account.email  (required; unset or empty: the task fails with ApiException 12500)
//   google.account.name   (display name; null when unset)
//   google.account.id     (when unset: a number derived from the email)
//   google.account.photo  (photo URL; null when unset)
// A null Intent fails with ApiException 12501 (cancelled). A successful sign-in becomes the last
// signed-in account (in memory) until a sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final int SIGN_IN_FAILED = 12500;
    static final int SIGN_IN_CANCELLED = 12501;
    private static GoogleSignInAccount lastSignedIn;

    private GoogleSignIn() {}

    /** The context and options are not used (the context may be null). */
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        String email = System.getProperty("google.account.email");
        if (email == null || email.isEmpty()) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_FAILED)));
        }
        String id = System.getProperty("google.account.id");
        if (id == null || id.isEmpty()) id = Long.toString(email.toLowerCase().hashCode() & 0xffffffffL);
        String photo = System.getProperty("google.account.photo");
        GoogleSignInAccount account = new GoogleSignInAccount(id, email,
                System.getProperty("google.account.name"), photo == null ? null : Uri.parse(photo));
        synchronized (GoogleSignIn.class) {
            lastSignedIn = account;
        }
        return Tasks.forResult(account);
    }

    static Intent signInIntent() {
        return new Intent(ACTION_SIGN_IN).setPackage("com.google.android.gms");
    }

    static synchronized void forgetAccount() {
        lastSignedIn = null;
    }
}
