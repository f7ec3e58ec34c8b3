/*
 * Shows the saved-bookmarks screen: a two-tab pager of all bookmarks and bookmark collections
 * under a profile header that starts with a placeholder image. The presenter's logInUser fills the
 * header through displayUserInfo only when the LOGGED preference is set. It is called at creation
 * and after a Google sign-in started by tapping the name area, and the presenter's server sign-up
 * fills the header again when it succeeds. Sign-in results are written to Prefs before the flag is
 * set and the presenter is called. While subscribed to EventBus, each LoginEvent refreshes the
 * header.
 */
package io.cynetro.lifehacks_.flow.loginActivityForBookmarkFromSnackBar

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.prisalio.auth.providers.AuthGoogle
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.allbookmarks.AllBookmarks
import io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.bookmarkcollection.BookmarksCollection
import io.cynetro.lifehacks_.flow.settings.SettingsActivity
import io.cynetro.lifehacks_.mvp.BaseMvpActivity
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.FireBaseAnalyticsHelper
import io.cynetro.lifehacks_.utils.ImageHelper
import io.cynetro.lifehacks_.utils.Prefs
import io.cynetro.lifehacks_.utils.ToolbarHelper
import io.cynetro.lifehacks_.utils.TypefaceUtil
import io.cynetro.lifehacks_.utils.events.AllBookmarksEvent
import io.cynetro.lifehacks_.utils.events.EventHandler
import io.cynetro.lifehacks_.utils.events.LoginEvent

import kotlinx.android.synthetic.main.fragment_login_new.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BookmarkLoginActivity : BaseMvpActivity<BookmarkLoginActivityContract.View,
        BookmarkLoginActivityPresenter>(), BookmarkLoginActivityContract.View {

    override var mPresenter: BookmarkLoginActivityPresenter = BookmarkLoginActivityPresenter()

    /**
     * Builds the pager from two tabs in a fixed order, all bookmarks first, and shows the
     * placeholder image until a logged-in user replaces it.
     */
    private fun setUpBookmarksViewpager() {
        val adapter = FragmentPagerItemAdapter(
                supportFragmentManager, FragmentPagerItems.with(this)
                .add(R.string.all_bookmarks, AllBookmarks::class.java)
                .add(R.string.bookmark_collection,
                        BookmarksCollection::class.java)
                .create())

        viewPager.adapter = adapter
        ImageHelper.urlToImageView(batman, Constants.BATMAN)
        settings.setImageResource(R.drawable.settings)
        // The tab strip builds its tabs from the pager's adapter, so it is bound only after the
        // adapter is assigned.
        viewpagertab.setViewPager(viewPager)
    }


    /**
     * User logged in .. fetch required user info from prefs
     */
    override fun displayUserInfo() {

        displayName.text = Prefs.getString(Constants.USER_NAME)
        userEmail.text = Prefs.getString(Constants.USER_EMAIL)

        settings.visibility = View.VISIBLE

        displayName.typeface = TypefaceUtil.getBoldFont()
        userEmail.typeface = TypefaceUtil.getLightFont()

        // Replaces the placeholder from setup with the stored profile image drawn round; with no
        // stored image it falls back to the same placeholder URL.
        ImageHelper.loadRound(
                batman,
                Prefs.getString(Constants.USER_IMAGE, Constants.BATMAN)!!)

        // Notifies any subscribers of these two events each time the header is filled, including
        // after a LoginEvent and after a successful server sign-up.
        EventBus.getDefault().post(EventHandler())
        EventBus.getDefault().post(AllBookmarksEvent())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_login_new)

        // The status bar color is applied only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = window
            window.statusBarColor = ContextCompat.getColor(context, R.color.statusBarColor)
        }

        ToolbarHelper.setToolbar(this, "Saved Hacks")
        settings.setOnClickListener {
            FireBaseAnalyticsHelper.getInstance()
                    .logEvent("profile_settings", "profile_settings", "app_sections")
            val intent = Intent(this@BookmarkLoginActivity, SettingsActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }

        setUpBookmarksViewpager()
        // Fills the header at once when an earlier session left LOGGED set.
        mPresenter.logInUser()

        displayNameLayout.setOnClickListener {

            // Taps while already logged in do nothing; only a logged-out user starts Google
            // sign-in.
            if (!Prefs.getBoolean(Constants.LOGGED, false)) {

                AuthGoogle(context!!).signIn { exception, account ->
                    if (exception != null) {
                        Toast.makeText(this, "Not logged in.", Toast.LENGTH_SHORT).show()
                    } else {
                        account as GoogleSignInAccount

                        // A missing name is stored as "", as in BookmarkLogin.
                        val name = account.displayName ?: ""
                        val email = account.email
                        val gid = account.id
                        // Sign-in is not completed when the account lacks an email or id.
                        if (email == null || gid == null) {
                            Toast.makeText(this, "Not logged in.", Toast.LENGTH_SHORT).show()
                            return@signIn
                        }
                        Prefs.putString(Constants.USER_NAME, name)
                        Prefs.putString(Constants.USER_EMAIL, email)
                        // A null photoUrl is not stored, so the placeholder default applies; the
                        // server call below substitutes "avatar".
                        account.photoUrl?.let { Prefs.putString(Constants.USER_IMAGE, it.toString()) }
                        Prefs.putString(Constants.USER_GID, gid)
                        // LOGGED is set last, after every field is stored, because logInUser below
                        // checks it before the header reads those fields.
                        Prefs.putBoolean(Constants.LOGGED, true)

                        // Shows the header right away; the server call repeats displayUserInfo
                        // once its request succeeds.
                        mPresenter.logInUser()
                        if (account.photoUrl != null)
                            mPresenter.sendDataToServer(email, gid, name,
                                    account.photoUrl!!.toString())
                        else
                            mPresenter.sendDataToServer(email, gid, name,
                                    "avatar")
                    }
                }

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unregisters in step with the guarded registration in onStart.
        if (EventBus.getDefault().hasSubscriberForEvent(LoginEvent::class.java))
            EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because displayUserInfo changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(
            @Suppress("UNUSED_PARAMETER") event: LoginEvent) {
        displayUserInfo()
    }

    override fun onStart() {
        super.onStart()
        // EventBus rejects registering the same subscriber twice, and onStart runs each time the
        // activity comes back to the foreground, so registration is skipped while a LoginEvent
        // subscriber exists.
        if (!EventBus.getDefault().hasSubscriberForEvent(LoginEvent::class.java))
            EventBus.getDefault().register(this)
    }
}
