/*
 * Shows a two-column grid of hacks with full-width banners and fetches more pages as the user
 * scrolls, as the view half of an MVP pair with MainFragmentPresenter. onViewCreated asks the
 * presenter for the hack of the day and the banners. showBanners passes the banners into
 * loadHacks(false, …), and showHacks builds the adapter, the grid and the paginator over the
 * shared mutableList. Scrolling near the end calls loadHacks(true, …), and addMoreElements appends
 * later pages. The loadMoreCalled flag and the paginator's loading state are reset on success, on
 * error and in onResume.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.waterfall

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.Toolbar
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.Logger
import com.thefinestartist.Base

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.customviews.CustomToast
import io.cynetro.lifehacks_.datamanager.database.AppDataBase
import io.cynetro.lifehacks_.flow.hackfull.activity.HackFullActivity
import io.cynetro.lifehacks_.flow.notifications.NotificationsActivity
import io.cynetro.lifehacks_.model.Banner
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.mvp.BaseMvpFragment
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.Constants.CLICKED_HACK_ID
import io.cynetro.lifehacks_.utils.Constants.HACK_DAY
import io.cynetro.lifehacks_.utils.Constants.LOAD_KEY
import io.cynetro.lifehacks_.utils.Constants.NEW_DATA
import io.cynetro.lifehacks_.utils.Constants.TOP
import io.cynetro.lifehacks_.utils.ToolbarHelper
import io.cynetro.lifehacks_.utils.events.PositionEvent

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import ru.alexbykov.nopaginate.callback.OnLoadMoreListener
import ru.alexbykov.nopaginate.paginate.NoPaginate

class MainFragment : BaseMvpFragment<MainFragmentContract.View, MainFragmentPresenter>(), MainFragmentContract.View {


    override var mPresenter: MainFragmentPresenter = MainFragmentPresenter()


    /**
     * Reset by each first page, then appended to from later pages and from any list left under
     * NEW_DATA; the adapter is built over this list.
     */
    private val mutableList = ArrayList<HackModel>()

    /**
     * Assigned only in showHacks when a non-empty page arrives. addMoreElements, onResume and the
     * span lookup use it without checking, so they depend on that first page having been shown.
     */
    private lateinit var mAdapter: WaterFallHacksRecyclerAdapter
    /**
     * Rebuilt on each non-empty call to showHacks. showError and onResume check isInitialized
     * because they can run before the first page has built it.
     */
    private lateinit var noPaginate: NoPaginate
    /**
     * Set when a page request starts; cleared when a page is appended, in addMoreElements or
     * onResume, or when the request fails, in showError.
     */
    private var loadMoreCalled = false


    /**
     * Clearing the in-flight flag lets the next scroll retry the page request. The spinner is
     * hidden only if the paginator exists yet.
     */
    override fun showError(error: String?) {
        super.showError(error)
        Logger.d("Error Occurred $error")
        loadMoreCalled = false
        if (::noPaginate.isInitialized) noPaginate.showLoading(false)
    }


    /**
     * Appends a later page to the same list the adapter already holds, redraws the whole grid and
     * lets the paginator request again.
     */
    override fun addMoreElements(hackList: List<HackModel>) {
        mutableList.addAll(hackList)
        mAdapter.notifyDataSetChanged()
        loadMoreCalled = false
        noPaginate.showLoading(false)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    /**
     * Runs on the main thread because it moves the RecyclerView. It is delivered only between
     * onStart and onStop, while the fragment is registered with the default EventBus.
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
        // Hacks stored under NEW_DATA are appended once, after the first page has built the grid;
        // deleting the key stops the next resume from appending them again.
        val list = Hawk.get<MutableList<HackModel>>(NEW_DATA)
        if (list != null)
            if (!list.isEmpty()) {
                if (::noPaginate.isInitialized) {
                    mutableList.addAll(list)
                    mAdapter.notifyDataSetChanged()
                    loadMoreCalled = false
                    noPaginate.showLoading(false)
                    Hawk.delete(NEW_DATA)
                }
            }
        // The bell icon at menu index 1 is recomputed on every resume from the count of stored
        // unread notifications.
        if (AppDataBase.getAppDatabase().hackDao().loadUnreadNotifications().size > 0) {
            toolbar_top.menu.getItem(1).setIcon(R.drawable.noti_active)
        } else
            toolbar_top.menu.getItem(1).setIcon(R.drawable.notification_inactive)
    }


    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop. The default EventBus rejects registering the same
        // subscriber twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ToolbarHelper.setUpToolbar(view, activity as AppCompatActivity)
        toolbar_top.inflateMenu(R.menu.menu_main)
        toolbar_top.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            // Only the hack-of-the-day item reports the click as handled; the notification branch
            // falls through to return false.
            override fun onMenuItemClick(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.hack_day -> {
                        // Swaps the icon at menu index 0, then opens the full-hack screen in
                        // HACK_DAY mode with a hack id of 0.
                        toolbar_top.menu.getItem(0).setIcon(R.drawable.calendar_icactive)
                        val intent = Intent(Base.getContext(), HackFullActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra(CLICKED_HACK_ID, 0)
                        intent.putExtra(LOAD_KEY, HACK_DAY)
                        startActivity(intent)
                        return true
                    }
                    // Opens the notifications screen only when at least one notification is
                    // stored; otherwise a toast is shown and nothing opens.
                    R.id.notification -> if (AppDataBase.getAppDatabase().hackDao().loadAllNotifications().isNotEmpty()) {
                        val intent = Intent(Base.getContext(), NotificationsActivity::class.java)
                        startActivity(intent)
                    } else
                        CustomToast.getInstance().setCustomToast("No notifications available")

                    else -> return false
                }
                return false
            }
        })

        //inflate toolbar for hack day icon and notifications
        //fetch hack of the day and banners

        mPresenter.loadHackOfTheDay()
        mPresenter.loadBanners()
        // The grid stays hidden behind the progress bar until showHacks receives a non-empty first
        // page. An empty first page leaves the progress bar in place.
        showProgress(hacksRecycler)

    }

    private fun showProgress(recyclerView: RecyclerView) {
        recyclerView.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
    }

    private fun hideProgress(recyclerView: RecyclerView) {
        recyclerView.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
    }


    override fun showhackOftheDay() {
        toolbar_top.menu.getItem(0).setIcon(R.drawable.calender_active)
    }

    /**
     * The banner list is kept only by passing it on, so every hack request, first page or later,
     * gets this same list.
     */
    override fun showBanners(bannerList: List<Banner>) {
        mPresenter.loadHacks(false, bannerList)

    }

    override fun showHacks(hackList: List<HackModel>, bannerList: List<Banner>) {
        // Once a paginator exists, an empty page marks the end of the data. An empty first page
        // changes nothing and creates no paginator.
        if (hackList.size < 1 && ::noPaginate.isInitialized) {
            noPaginate.setNoMoreItems(true)
        }
        if (!hackList.isEmpty()) {

            // Clearing before adding makes a repeated first page replace the grid's contents
            // instead of doubling them.
            mutableList.clear()
            mutableList.addAll(hackList)

            mAdapter = WaterFallHacksRecyclerAdapter(mutableList, bannerList) {

            }
            // With two columns and the lookup below, the items hack, hack, banner, hack lay out as
            // two hacks on row one, the banner alone on row two and the last hack starting row
            // three.
            val manager = GridLayoutManager(activity, 2)
            // banners take the full width of the two-column grid
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (mAdapter.getItemViewType(position) == WaterFallHacksRecyclerAdapter.BANNER) 2 else 1
                }
            }

            // Stable ids let the RecyclerView match each item to the id the adapter returns for it
            // across notifyDataSetChanged calls.
            mAdapter.setHasStableIds(true)
            hacksRecycler.setHasFixedSize(true)
            hacksRecycler.layoutManager = manager
            hacksRecycler.adapter = mAdapter
            hideProgress(hacksRecycler)
            noPaginate = NoPaginate.with(hacksRecycler)
                    .setLoadingTriggerThreshold(12)
                    .setOnLoadMoreListener(object : OnLoadMoreListener {
                        override fun onLoadMore() {
                            // The two warnings do not depend on each other. Being offline shows a
                            // toast and also skips the request below, while a nonzero BAND_WIDTH
                            // only shows a warning.
                            if (!Constants.checkInternetConnection())
                                CustomToast.getInstance().setCustomToast("No internet available")
                            if (Constants.BAND_WIDTH != 0)
                                CustomToast.getInstance().setCustomToast("Slow Internet Detected")

                            // loadMoreCalled keeps a second request from starting before the first one returns
                            if (!loadMoreCalled && Constants.checkInternetConnection()) {
                                noPaginate.showLoading(true)
                                mPresenter.loadHacks(true, bannerList)
                                loadMoreCalled = true
                            }


                        }
                    }).build()
        }
    }


}
