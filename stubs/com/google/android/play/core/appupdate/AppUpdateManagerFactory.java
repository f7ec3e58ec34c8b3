// Stand-in for Play Core's AppUpdateManagerFactory. The manager it makes never finds an update:
// getAppUpdateInfo() succeeds at once with UPDATE_NOT_AVAILABLE (install status UNKNOWN, available
// version code 0, no update type allowed); startUpdateFlowForResult starts nothing and returns
// false; completeUpdate fails (nothing downloaded); install-state listeners are accepted and never
// called.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.Tasks;

public final class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {}

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager() {
            @Override public Task<AppUpdateInfo> getAppUpdateInfo() {
                return Tasks.forResult(new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.UNKNOWN, 0));
            }

            @Override public Task<Void> completeUpdate() {
                return Tasks.forException(new IllegalStateException("No downloaded update to install"));
            }

            @Override public void registerListener(InstallStateUpdatedListener listener) {}

            @Override public void unregisterListener(InstallStateUpdatedListener listener) {}

            @Override public boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType,
                    Activity activity, int requestCode) {
                return false;
            }
        };
    }
}
