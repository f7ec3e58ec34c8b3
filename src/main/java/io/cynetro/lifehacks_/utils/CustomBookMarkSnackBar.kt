package io.cynetro.lifehacks_.utils

import android.content.Context
import android.content.Intent
import android.view.View
import com.google.android.material.snackbar.Snackbar
import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.flow.loginActivityForBookmarkFromSnackBar.BookmarkLoginActivity

/**
 * Shown after a bookmark: how many hacks are saved, with an action that opens the saved hacks
 * screen (where a signed-out user can sign in).
 */
object CustomBookMarkSnackBar {

    fun showCustomViewSnackbar(context: Context?, count: Int, view: View?) {
        if (context == null || view == null) return
        Snackbar.make(view, context.getString(R.string.bookmark_saved, count), Snackbar.LENGTH_LONG)
                .setAction(R.string.bookmark_view) {
                    context.startActivity(Intent(context, BookmarkLoginActivity::class.java))
                }
                .show()
    }
}
