// Stand-in for Play Core's InstallState: the state handed to install-state listeners, which the
// update stand-in never calls.
package com.google.android.play.core.install;

public abstract class InstallState {
    public abstract int installStatus();
}
