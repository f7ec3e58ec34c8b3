// Stand-in for Firebase Remote Config's settings. They are built and kept but change nothing: the
// Remote Config stand-in never throttles fetches.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private final boolean developerModeEnabled;

    private FirebaseRemoteConfigSettings(Builder builder) {
        developerModeEnabled = builder.developerModeEnabled;
    }

    public static class Builder {
        private boolean developerModeEnabled;

        public Builder setDeveloperModeEnabled(boolean enabled) {
            developerModeEnabled = enabled;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
