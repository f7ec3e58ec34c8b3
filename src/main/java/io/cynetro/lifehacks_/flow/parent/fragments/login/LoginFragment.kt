/*
 * Runs the profile screen: it shows the stored user's name, email and avatar, hosts a bookmarks
 * pager, and starts Google sign-in when nobody is logged in. User details are kept in Prefs, and
 * the Constants.LOGGED flag decides in onResume whether the user's details or a sign-in
 * placeholder are shown. A successful sign-in writes the account fields to Prefs and then calls
 * the presenter's logInUser and sendDataToServer. The fragment registers on the default EventBus
 * in onStart and unregisters in onDestroy, and a LoginEvent re-runs displayUserInfo. The options
 * menu opens the about screen, the interest category screen or a terms web page.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.login

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.prisalio.auth.providers.AuthGoogle
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.thefinestartist.finestwebview.FinestWebView
import com.thefinestartist.utils.content.ContextUtil

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.flow.about.AboutActivity
import io.cynetro.lifehacks_.flow.interestCategory.InterestCategoryActivity
import io.cynetro.lifehacks_.flow.parent.ParentActivity
import io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.allbookmarks.AllBookmarks
import io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.bookmarkcollection.BookmarksCollection
import io.cynetro.lifehacks_.flow.settings.SettingsActivity
import io.cynetro.lifehacks_.mvp.BaseMvpFragment
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.FireBaseAnalyticsHelper
import io.cynetro.lifehacks_.utils.ImageHelper
import io.cynetro.lifehacks_.utils.Prefs
import io.cynetro.lifehacks_.utils.ToolbarHelper
import io.cynetro.lifehacks_.utils.TypefaceUtil
import io.cynetro.lifehacks_.utils.events.AllBookmarksEvent
import io.cynetro.lifehacks_.utils.events.EventHandler
import io.cynetro.lifehacks_.utils.events.LoginEvent

import kotlinx.android.synthetic.main.fragment_login_new.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginFragment : BaseMvpFragment<LoginFragmentContract.View,
        LoginFragmentPresenter>(), LoginFragmentContract.View {

    /**
     * Built together with the fragment. onViewCreated calls logInUser on it, and the sign-in
     * callback calls both logInUser and sendDataToServer.
     */
    override var mPresenter: LoginFragmentPresenter = LoginFragmentPresenter()

    private fun setUpBookmarksViewpager() {
        // The pages keep the order they are added in: all bookmarks is index 0 and the bookmark
        // collection is index 1.
        val pages = FragmentPagerItems.with(context)
                .add(R.string.all_bookmarks, AllBookmarks::class.java)
                .add(R.string.bookmark_collection, BookmarksCollection::class.java)
                .create()

        // childFragmentManager makes the pages nested fragments of this one, so they live inside
        // this fragment's lifecycle.
        val adapter = FragmentPagerItemAdapter(childFragmentManager, pages)
        val viewPager = requireView().viewpager
        viewPager.adapter = adapter


        // Puts the default avatar in place first; onResume or displayUserInfo later replaces it
        // with the stored image.
        ImageHelper.urlToImageView(requireView().batman, Constants.BATMAN)
        requireView().settings.setImageResource(R.drawable.settings)
        val viewPagerTab = requireView().viewpagertab
        viewPagerTab.setViewPager(viewPager)
    }

    /**
     * Reads every value from Prefs, so it shows whatever the last sign-in stored. It runs on each
     * logged-in onResume and on each LoginEvent, and every run posts both events again.
     */
    override fun displayUserInfo() {
        requireView().displayName.text = Prefs.getString(Constants.USER_NAME)
        requireView().userEmail.text = Prefs.getString(Constants.USER_EMAIL)
        requireView().settings.visibility = View.VISIBLE
        requireView().displayName.typeface = TypefaceUtil.getBoldFont()
        requireView().userEmail.typeface = TypefaceUtil.getLightFont()
        // Falls back to Constants.BATMAN when no image is stored; the !! asserts that getString
        // returned a non-null value.
        ImageHelper.loadRound(requireView().batman, Prefs.getString(Constants.USER_IMAGE, Constants.BATMAN)!!)
        EventBus.getDefault().post(EventHandler())
        EventBus.getDefault().post(AllBookmarksEvent())
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_settings, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Set before returning the view so the host calls onCreateOptionsMenu and menu_settings
        // gets inflated.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_login_new, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check asks whether the default bus has any LoginEvent subscriber at all, not whether
        // this instance is registered.
        if (EventBus.getDefault().hasSubscriberForEvent(LoginEvent::class.java))
            EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so displayUserInfo can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onMessageEvent(event: LoginEvent) {
        displayUserInfo()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every branch returns the superclass result rather than true after it handles the item.
        when (item.itemId) {
            R.id.about -> {
                FireBaseAnalyticsHelper.getInstance().logEvent("profile_about", "profile_about", "app_sections")
                ContextUtil.startActivity(Intent(activity, AboutActivity::class.java))
                return super.onOptionsItemSelected(item)
            }
            R.id.interest -> {
                // If any step throws, the catch starts the interest screen and logs the event
                // again, this time without the custom transition. The "key" extra is "cancel" on
                // both paths.
                try {
                    ContextUtil.startActivity(Intent(activity,
                            InterestCategoryActivity::class.java).putExtra("key", "cancel"))
                    FireBaseAnalyticsHelper.getInstance().logEvent("profile_interest", "profile_interest", "app_sections")
                    activity!!.overridePendingTransition(R.animator.enter, R.animator.exit)
                } catch (e: Exception) {
                    ContextUtil.startActivity(Intent(activity,
                            InterestCategoryActivity::class.java).putExtra("key", "cancel"))
                    FireBaseAnalyticsHelper.getInstance().logEvent("profile_interest", "profile_interest", "app_sections")
                }
                return super.onOptionsItemSelected(item)
            }
            R.id.tnc -> {
                // Opens the terms page in a web view themed with the app's colour resources; the
                // !! requires the fragment to be attached.
                FinestWebView.Builder(activity!!)
                        .iconDefaultColor(ContextCompat.getColor(activity!!, R.color.white))
                        .urlColor(ContextCompat.getColor(activity!!, R.color.white))
                        .toolbarColor(ContextCompat.getColor(activity!!, R.color.colorPrimary))
                        .titleColor(ContextCompat.getColor(activity!!, R.color.white))
                        .statusBarColor(ContextCompat.getColor(activity!!, R.color.colorPrimaryDark))
                        .show("https://app-maker.example/tnc/")
                return super.onOptionsItemSelected(item)
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }


    override fun onResume() {
        super.onResume()
        // LOGGED defaults to false, so a missing flag leads to the sign-in placeholder.
        if (Prefs.getBoolean(Constants.LOGGED, false)) {
            displayUserInfo()
            return
        } else {
            // A logged-out state still shows a stored USER_IMAGE if there is one, or else the
            // default avatar. The name shows the sign_in string and the email is cleared.
            ImageHelper.loadRound(
                requireView().batman,
                Prefs.getString(
                    Constants.USER_IMAGE, Constants.BATMAN
                )!!
            )
            requireView().displayName.text = getString(R.string.sign_in)
            requireView().userEmail.text = ""
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration is skipped when any LoginEvent subscriber already exists on the default
        // bus.
        if (!EventBus.getDefault().hasSubscriberForEvent(LoginEvent::class.java))
            EventBus.getDefault().register(this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast requires an AppCompatActivity host and throws otherwise.
        ToolbarHelper.setUpToolbar(view, activity as AppCompatActivity)

        requireView().settings.setOnClickListener {
            FireBaseAnalyticsHelper.getInstance().logEvent("profile_settings", "profile_settings", "app_sections")
            val settings = Intent(context, SettingsActivity::class.java)
            // The settings screen is started with FLAG_ACTIVITY_NEW_TASK.
            settings.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(settings)
        }

        // The pager must be set up before the hack-status check below, which sets the pager's
        // current item.
        setUpBookmarksViewpager()
        mPresenter.logInUser()

        // The host must be a ParentActivity. When its getHackStatus returns true, the pager is
        // asked to select index 2.
        val activity = activity as ParentActivity?
        if (activity!!.getHackStatus()) {
            val viewPager = requireView().viewpager
            viewPager.currentItem = 2
        }

        // Tapping the name area starts Google sign-in when no user is logged in
        requireView().displayNameLayout.setOnClickListener {
            if (Prefs.getBoolean(Constants.LOGGED, false).not()) {
                // An error shows a short toast and changes no stored state; otherwise the result
                // data is cast to GoogleSignInAccount.
                AuthGoogle(context!!).signIn { err, data ->
                    if (err != null) {
                        Toast.makeText(context, "Not logged in.", Toast.LENGTH_SHORT).show()
                    } else {
                        (data as GoogleSignInAccount).let {
                            // LOGGED is set before the fields are written, and presenter calls
                            // come only after all Prefs writes.
                            Prefs.putBoolean(Constants.LOGGED, true)
                            // email and id are asserted non-null here and again below; a missing
                            // displayName is stored as "", as in BookmarkLogin.
                            Prefs.putString(Constants.USER_NAME, it.displayName ?: "")
                            Prefs.putString(Constants.USER_EMAIL, it.email!!)
                            // With no photo, Prefs stores the default avatar locally, while the
                            // server call below sends "avatar" as the image value.
                            Prefs.putString(Constants.USER_IMAGE, it.photoUrl?.toString() ?: Constants.BATMAN)
                            Prefs.putString(Constants.USER_GID, it.id!!)
                            mPresenter.logInUser()
                            if (it.photoUrl != null) {
                                mPresenter.sendDataToServer(it.email!!, it.id!!, it.displayName ?: "", it.photoUrl!!.toString())
                            } else {
                                mPresenter.sendDataToServer(it.email!!, it.id!!, it.displayName ?: "", "avatar")
                            }
                        }
                    }
                }
            }
        }
    }
}
