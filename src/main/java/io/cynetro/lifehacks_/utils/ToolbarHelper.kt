package io.cynetro.lifehacks_.utils

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import io.cynetro.lifehacks_.R

/**
 * Makes a screen's toolbar its action bar with the given title: a whole screen's (with a back
 * arrow) or a tab page's.
 */
object ToolbarHelper {

    fun setToolbar(activity: Activity, title: String) {
        // Most screens name their toolbar toolbar_top; the games screen names it toolbar.
        val toolbar: Toolbar = activity.findViewById(R.id.toolbar_top) ?: activity.findViewById(R.id.toolbar)!!
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        activity.supportActionBar?.apply {
            this.title = title
            setDisplayHomeAsUpEnabled(true)
        }
        toolbar.setNavigationOnClickListener { activity.onBackPressed() }
    }

    @JvmOverloads
    fun setUpToolbar(view: View, activity: AppCompatActivity, title: String = "") {
        activity.setSupportActionBar(view.findViewById(R.id.toolbar_top))
        activity.supportActionBar?.title = title
    }
}
