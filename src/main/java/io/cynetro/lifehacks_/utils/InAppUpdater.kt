/*
 * Asks Google Play whether a newer version exists and, when a flexible update is allowed, starts
 * the download flow from the given activity. A listener registered before the flow starts tracks
 * the install state. On failure it shows a snackbar whose retry action runs the whole check again.
 * Once the download finishes, it shows a snackbar whose action calls completeUpdate. In both cases
 * the listener unregisters itself first.
 */
package io.cynetro.lifehacks_.utils

import android.app.Activity
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import io.cynetro.lifehacks_.R

object InAppUpdater {

    /**
     * Passed to startUpdateFlowForResult, so the activity's result callback receives the user's
     * answer under this code.
     */
    const val UPDATE_FLEXIBLE_REQUEST_CODE = 6708

    fun checkForUpdates(userTriggered: Boolean = false, context: Activity) {

        // Only errors thrown during setup are caught here. The task and install-state callbacks
        // run later, outside this try.
        try {
            val appUpdateManager = AppUpdateManagerFactory.create(context)

            val appUpdateInfoTask = appUpdateManager.appUpdateInfo

            // No failure listener is attached, so nothing is shown if the update-info request
            // fails.
            appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->

                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                ) {

                    // Declared before it is assigned so that the lambda can refer to itself when
                    // it unregisters.
                    lateinit var listener: InstallStateUpdatedListener
                    listener = InstallStateUpdatedListener { state ->
                        when (state.installStatus()) {
                            // Other states, such as downloading or installing, match no branch and
                            // are ignored.
                            InstallStatus.FAILED -> {
                                // Removed before the retry below registers a new manager and
                                // listener, so repeated failures don't pile up listeners.
                                appUpdateManager.unregisterListener(listener)
                                val snackbar = Snackbar.make(
                                    context.findViewById(android.R.id.content),
                                    context.getString(R.string.update_download_failed),
                                    Snackbar.LENGTH_LONG
                                )
                                snackbar.setAction(
                                    context.getString(
                                        R.string.update_retry
                                    )
                                ) { checkForUpdates(true, context) }
                                snackbar.setActionTextColor(
                                    context.resources.getColor(
                                        R.color.colorPrimary
                                    )
                                )
                                snackbar.show()
                            }
                            InstallStatus.DOWNLOADED -> {
                                appUpdateManager.unregisterListener(listener)

                                // LENGTH_INDEFINITE keeps this prompt on screen until the user
                                // taps the action or it is dismissed.
                                val snackbar = Snackbar.make(
                                    context.findViewById(android.R.id.content),
                                    context.getString(R.string.update_download_finished),
                                    Snackbar.LENGTH_INDEFINITE
                                )
                                // completeUpdate installs the downloaded update, which restarts
                                // the app.
                                snackbar.setAction(
                                    context.getString(
                                        R.string.update_restart
                                    )
                                ) { appUpdateManager.completeUpdate() }
                                snackbar.setActionTextColor(
                                    context.resources.getColor(
                                        R.color.colorPrimary
                                    )
                                )
                                snackbar.show()
                            }
                        }
                    }

                    // Registered before the flow starts so that no state change from the download
                    // is missed.
                    appUpdateManager.registerListener(
                        listener
                    )

                    // Shows Play's update dialog. In flexible mode the download continues in the
                    // background while the app stays usable.
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.FLEXIBLE,
                        context,
                        UPDATE_FLEXIBLE_REQUEST_CODE
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
