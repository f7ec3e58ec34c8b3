// Stand-in for Play services' GoogleApiClient. There is no service to connect to: the builder makes
// a client whose connect/disconnect/stopAutoManage do nothing, and the connection-failed listener
// is never called. Google Sign-In calls made through it (Auth.GoogleSignInApi) work as described in
// GoogleSignIn.
package com.google.android.gms.common.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public abstract class GoogleApiClient {
    public void connect() {}

    public void disconnect() {}

    public void stopAutoManage(FragmentActivity activity) {}

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        public Builder(Context context) {}

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient() {};
        }
    }
}
