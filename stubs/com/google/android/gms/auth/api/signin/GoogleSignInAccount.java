// Stand-in for Google Sign-In's GoogleSignInAccount: the account made by the GoogleSignIn
// stand-in from system properties.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Carries no ID token, unlike Google Sign-In's account; only id, email, name and photo.
 */
public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String displayName;
    private final Uri photoUrl;

    GoogleSignInAccount(String id, String email, String displayName, Uri photoUrl) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
