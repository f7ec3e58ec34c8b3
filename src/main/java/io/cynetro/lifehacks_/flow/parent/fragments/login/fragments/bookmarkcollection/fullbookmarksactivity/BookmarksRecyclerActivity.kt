/*
 * Full-screen activity that hosts the AllBookmarks fragment. onCreate sets the layout, the enter
 * animation, the status bar colour and the toolbar titled "Bookmarks", then places the fragment.
 * The fragment receives the CATEGORY_DATA string forwarded from the launching intent. Leaving
 * through the back key or the toolbar arrow plays a slide-out animation.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.bookmarkcollection.fullbookmarksactivity

import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.thefinestartist.Base

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.bookmarkcollection.fullbookmarksactivity.fragments.AllBookmarks
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.ToolbarHelper

class BookmarksRecyclerActivity : AppCompatActivity() {

    private fun transactFragment(fragment: Fragment) {
        val bundle=Bundle()
        // The fragment gets the flag "l" set to true and the intent's CATEGORY_DATA extra, which
        // may be null.
        bundle.putBoolean("l",true)
        bundle.putString(Constants.CATEGORY_DATA,intent.getStringExtra(Constants.CATEGORY_DATA))
        fragment.arguments=bundle
        val transaction = supportFragmentManager.beginTransaction()
        // replace swaps out whatever is in the container, so each onCreate installs a fresh
        // AllBookmarks.
        transaction.replace(R.id.container, fragment)
        transaction.commit()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Set after super so the finishing transition uses these animations.
        overridePendingTransition(
            R.animator.left_to_right,
            R.animator.right_to_left
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bookmarks_recycler)
        overridePendingTransition(
            R.animator.enter,
            R.animator.exit
        )
        // The status bar colour is applied only on API 23 and above.
        if (Build.VERSION.SDK_INT >= 23) {
            val window = window
            window.statusBarColor = ContextCompat.getColor(Base.getContext(), R.color.statusBarColor)
        }
        ToolbarHelper.setToolbar(
            this,
            "Bookmarks"
        )
        transactFragment(AllBookmarks())
        findViewById<Toolbar>(R.id.toolbar_top).setNavigationOnClickListener {
            // onBackPressed already applies the same exit animation, so the call below repeats it.
            onBackPressed()
            overridePendingTransition(
                R.animator.left_to_right,
                R.animator.right_to_left
            )
        }
    }
}
