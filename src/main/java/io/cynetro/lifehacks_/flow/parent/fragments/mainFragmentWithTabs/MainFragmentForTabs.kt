/*
 * Builds the home screen: a toolbar with hack-of-the-day and notification icons, a horizontal
 * banner carousel, and a three-tab feed pager. onViewCreated sets up the toolbar, starts the
 * shimmer and asks the presenter for the hack of the day and the banners. The presenter answers
 * asynchronously through showBanners and showhackOftheDay. The pager is built inside showBanners,
 * so the tabs replace the placeholder only after banners arrive. Between onStart and onStop the
 * fragment listens on EventBus for PositionEvent to scroll hacksRecycler back to TOP, and onResume
 * picks the notification icon from the unread notifications in the local database.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.mainFragmentWithTabs

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.viewpager.widget.ViewPager
import com.facebook.shimmer.ShimmerFrameLayout
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.orhanobut.logger.Logger
import com.thefinestartist.Base
import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.customviews.CustomToast
import io.cynetro.lifehacks_.datamanager.database.AppDataBase
import io.cynetro.lifehacks_.flow.hackfull.activity.HackFullActivity
import io.cynetro.lifehacks_.flow.notifications.NotificationsActivity
import io.cynetro.lifehacks_.flow.parent.fragments.discover.fragments.trending.TrendingFragment
import io.cynetro.lifehacks_.flow.parent.fragments.mainFragmentWithTabs.allFeed.AllFeedFragment
import io.cynetro.lifehacks_.flow.parent.fragments.mainFragmentWithTabs.recommendedFeed.RecommendedFragment
import io.cynetro.lifehacks_.model.Banner
import io.cynetro.lifehacks_.mvp.BaseMvpFragment
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.Constants.ALLOW_GAME_ZOP
import io.cynetro.lifehacks_.utils.Constants.CLICKED_HACK_ID
import io.cynetro.lifehacks_.utils.Constants.GET_PROFILE_CONTEXT
import io.cynetro.lifehacks_.utils.Constants.HACK_DAY
import io.cynetro.lifehacks_.utils.Constants.LOAD_KEY
import io.cynetro.lifehacks_.utils.Constants.TOP
import io.cynetro.lifehacks_.utils.Constants.gameList
import io.cynetro.lifehacks_.utils.FireBaseAnalyticsHelper
import io.cynetro.lifehacks_.utils.LoadGame
import io.cynetro.lifehacks_.utils.Prefs
import io.cynetro.lifehacks_.utils.ToolbarHelper
import io.cynetro.lifehacks_.utils.events.PositionEvent
import kotlinx.android.synthetic.main.fragment_main_fragment_for_tabs.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainFragmentForTabs : BaseMvpFragment<MainFragmentForTabsContract.View, MainFragmentForTabsPresenter>(), MainFragmentForTabsContract.View {

    /**
     * Created with the fragment; onViewCreated starts both data loads through this instance.
     */
    override var mPresenter = MainFragmentForTabsPresenter()

    /**
     * Dereferences view with !!, so it must only run while the fragment's view exists.
     */
    private fun setUpMainfeedViewpager() {
        val pages = FragmentPagerItems.with(context)
                .add(R.string.feed, AllFeedFragment::class.java)
                .add(R.string.recommended, RecommendedFragment::class.java)
                .add(R.string.trending, TrendingFragment::class.java)
                .create()
        val adapter = FragmentPagerItemAdapter(childFragmentManager, pages)
        val pager = view!!.findViewById<View>(R.id.viewpager) as ViewPager
        pager.adapter = adapter
        (view!!.findViewById<View>(R.id.viewpagertab) as SmartTabLayout).setViewPager(pager)
        // With three pages, a limit of 2 keeps every tab alive once it has been created: from page
        // 0, pages 1 and 2 are both within range.
        pager.offscreenPageLimit = 2
        // The placeholder and app bar switch here, so they change only once a banner result has
        // been delivered.
        home_scr_placeholder.visibility = View.GONE
        appbar_ll.visibility = View.VISIBLE


    }

    override fun showBanners(bannerList: List<Banner>) {


        // The pager is rebuilt on every call, because it is set up here rather than in
        // onViewCreated.
        setUpMainfeedViewpager()
        // The index from indexOf is sent as CLICKED_HACK_ID, not a hack id, and the fully
        // qualified name selects the fullbanners HackFullActivity, not the imported one. Tapping
        // the third banner sends 2 and logs "banner_2". If two banners are equal, both map to the
        // first one's index. Because Base.getContext() is used instead of the fragment, the
        // NEW_TASK flag is set.
        val onBannerItemClick = { item: Banner ->
            Prefs.putBoolean(GET_PROFILE_CONTEXT, false)
            val position: Int = bannerList.indexOf(item)
            val intent = Intent(Base.getContext(), io.cynetro.lifehacks_.flow.parent.fragments.waterfall.fullbanners.HackFullActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(CLICKED_HACK_ID, position)
            Base.getContext().startActivity(intent)
            FireBaseAnalyticsHelper.getInstance().logEvent("banner_$position", "banner_$position", "Banner")
        }
        bannerRecycler.layoutManager = LinearLayoutManager(Base.getContext(), LinearLayoutManager.HORIZONTAL, false)
        bannerRecycler.adapter = BannerRecyclerViewAdapter(bannerList, onBannerItemClick)
        // attachToRecyclerView throws IllegalStateException when the recycler already has an
        // OnFlingListener. A second showBanners call therefore throws here, and the catch swallows
        // it while the first snap helper stays attached.
        try {
            val snapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(bannerRecycler)
        } catch (ignored: Exception) {
        }

    }

    /**
     * Fills the host's options menu. The toolbar inflates menu_main into its own menu separately
     * in onViewCreated.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_main, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this call, onCreateOptionsMenu would never be invoked for this fragment.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_main_fragment_for_tabs, container, false)
    }

    /**
     * Delivered on the main thread, and only while the fragment is registered between onStart and
     * onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PositionEvent) {


        Logger.d(event)
        hacksRecycler.scrollToPosition(TOP)
    }

    override fun onPause() {
        super.onPause()
        Logger.d("onPause MainFragment Called")
    }

    override fun onResume() {
        super.onResume()

        try {
            if (AppDataBase.getAppDatabase().hackDao().loadUnreadNotifications().isNotEmpty())
                // Index 1 assumes the notification item is second in menu_main. Any exception
                // while querying or setting the icon is only printed.
                toolbar_top.menu.getItem(1).setIcon(R.drawable.noti_active)
            else
                toolbar_top.menu.getItem(1).setIcon(R.drawable.notification_inactive)
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Called by the presenter when today's hack id differs from the stored one; index 0 assumes
     * the hack-of-the-day item comes first.
     */
    override fun showhackOftheDay() {

        toolbar_top.menu.getItem(0).setIcon(R.drawable.calender_active)
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so events are not delivered to a stopped fragment.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ToolbarHelper.setUpToolbar(view, activity as AppCompatActivity)
        // Inflated into toolbar_top's own menu, which is the menu the index-based getItem calls
        // read.
        toolbar_top.inflateMenu(R.menu.menu_main)
        toolbar_top.setOnMenuItemClickListener { item: MenuItem ->

            when (item.itemId) {
                // Swaps the calendar icon back before opening the hack of the day at position 0,
                // with LOAD_KEY set to HACK_DAY.
                R.id.hack_day -> {
                    FireBaseAnalyticsHelper.getInstance().logEvent("icon_hack_of_the_day", "icon_hack_of_the_day", "Icons")
                    toolbar_top.menu.getItem(0).setIcon(R.drawable.calendar_icactive)
                    val intent = Intent(Base.getContext(), HackFullActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra(CLICKED_HACK_ID, 0)
                    intent.putExtra(LOAD_KEY, HACK_DAY)
                    startActivity(intent)
                    // Returning true marks the click as handled.
                    return@setOnMenuItemClickListener true

                }

                R.id.notification -> {
                    FireBaseAnalyticsHelper.getInstance().logEvent("icon_notification", "icon_notification", "Icons")
                    // Checks all stored notifications, not only unread ones. It opens the list if
                    // any exist and otherwise shows a toast, then falls through to return false.
                    if (AppDataBase.getAppDatabase().hackDao().loadAllNotifications().isNotEmpty()) {
                        val intent = Intent(Base.getContext(), NotificationsActivity::class.java)
                        startActivity(intent)

                    } else CustomToast.getInstance().setCustomToast("No new notifications")


                }

            }
            return@setOnMenuItemClickListener false
        }
        (view.findViewById<View>(R.id.shimmer) as ShimmerFrameLayout).startShimmer()
        mPresenter.loadHackOfTheDay()
        mPresenter.loadBanners()
        // Game data is preloaded only when online, when gameList is still empty and when
        // ALLOW_GAME_ZOP is set.
        if (Constants.checkInternetConnection())
            if (gameList.isEmpty() && ALLOW_GAME_ZOP)
                LoadGame().loadGame()

    }


}
