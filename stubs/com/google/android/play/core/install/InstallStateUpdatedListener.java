// Stand-in for Play Core's InstallStateUpdatedListener: accepted by the update stand-in, never
// called (no update is ever installed).
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
