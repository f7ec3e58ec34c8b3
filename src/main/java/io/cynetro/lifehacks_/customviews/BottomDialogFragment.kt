/*
 * Shows a bottom sheet whose one button sends the user to the store listing of this same app and
 * then closes the sheet.
 */
package io.cynetro.lifehacks_.customviews

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.cynetro.lifehacks_.R

/**
 * The "new version" sheet of the main screen: its button opens the app's page in the store.
 */
class BottomDialogFragment : BottomSheetDialogFragment() {

    /**
     * attachToRoot is false because the fragment adds the returned view to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.app_update_pop_up_floating_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.app_update_btn).setOnClickListener {
            try {
                // The link takes the running app's own package name, so it always points at the
                // installed app's listing.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().packageName)))
            } catch (e: ActivityNotFoundException) {
                // With no app to handle the market link, startActivity throws, and a toast is
                // shown instead of a crash.
                CustomToast.getInstance().setCustomToast("Unable to find market app")
            }
            // Runs after either branch, so the sheet closes whether or not the store opened.
            dismiss()
        }
    }

    companion object {
        /**
         * Lets Java code call BottomDialogFragment.newInstance() without going through Companion.
         */
        @JvmStatic
        fun newInstance(): BottomDialogFragment = BottomDialogFragment()
    }
}
