/*
 * Shows hacks in a two-column grid and adds more pages as the user scrolls. onViewCreated asks
 * AllFeedFragmentPresenter for the first page with loadHacks(false) and shows the progress bar. A
 * non-empty list in showHacks builds the adapter, layout and NoPaginate. Near the end of the list,
 * NoPaginate calls loadHacks(true). Pages arrive in addMoreElements, and failures in showError.
 * mutableList is the one list the adapter reads, so each change to it is followed by a notify
 * call. Between onStart and onStop a PositionEvent scrolls the grid to the top.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.mainFragmentWithTabs.allFeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.Logger

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.customviews.CustomToast
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.mvp.BaseMvpFragment
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.Constants.BAND_WIDTH
import io.cynetro.lifehacks_.utils.Constants.checkInternetConnection
import io.cynetro.lifehacks_.utils.Constants.gameList
import io.cynetro.lifehacks_.utils.Constants.mFeed_gameIndex
import io.cynetro.lifehacks_.utils.FireBaseAnalyticsHelper
import io.cynetro.lifehacks_.utils.LoadGame
import io.cynetro.lifehacks_.utils.events.PositionEvent
import io.cynetro.lifehacks_.widgets.SpacingItemDecoration

import kotlinx.android.synthetic.main.fragment_all_feed.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import ru.alexbykov.nopaginate.callback.OnLoadMoreListener
import ru.alexbykov.nopaginate.paginate.NoPaginate

class AllFeedFragment : BaseMvpFragment<AllFeedFragmentContract.View, AllFeedFragmentPresenter>(),
    AllFeedFragmentContract.View {

    /**
     * Set while a page request is in flight so repeated scroll triggers send only one request.
     * Cleared when a page arrives in addMoreElements, from stored data in onResume, or in showError.
     */
    private var loadMoreCalled = false
    /**
     * Assigned only by showHacks with a non-empty list. onResume reaches it only after checking
     * noPaginate, which is set in the same call.
     */
    private lateinit var mAdapter: AllFeedFragmentRecyclerAdapter
    /**
     * Built after the first non-empty page, so showError and showHacks check isInitialized before
     * they use it.
     */
    private lateinit var noPaginate: NoPaginate
    override var mPresenter: AllFeedFragmentPresenter = AllFeedFragmentPresenter()

    /**
     * The same instance is handed to the adapter, so appending here and then notifying is how new
     * items reach the grid.
     */
    private val mutableList: MutableList<HackModel> = mutableListOf()

    private fun hideProgress(recyclerView: RecyclerView) {
        recyclerView.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
    }

    private fun showProgress(recyclerView: RecyclerView) {
        recyclerView.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
    }


    override fun addMoreElements(hackList: List<HackModel>) {
        // The size is read before addAll, so it is the first inserted index: 20 items plus a page
        // of 10 notifies range 20 with count 10.
        val start = mutableList.size
        mutableList.addAll(hackList)
        mAdapter.notifyItemRangeInserted(start, hackList.size)
        loadMoreCalled = false
        noPaginate.showLoading(false)
        // Once the shared counter passes 213, and the device is online with the game flag set, a
        // game is loaded and the counter goes back to 0 so this happens once per crossing.
        if (mFeed_gameIndex > 213
            && Constants.checkInternetConnection()
            && Constants.ALLOW_GAME_ZOP
        ) {
            LoadGame().loadGame()
            mFeed_gameIndex = 0
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_all_feed,
            container,
            false
        )
    }

    /**
     * Delivered on the main thread because scrollToPosition touches the view. It arrives only
     * while registered, between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PositionEvent) {
        Logger.d(event)
        hacksRecycler.scrollToPosition(Constants.TOP)
    }

    override fun onPause() {
        super.onPause()
        Logger.d("onPause MainFragment Called")
    }

    override fun onResume() {
        super.onResume()
        // Appends hacks stored under NEW_DATA, then deletes the key so they are not appended again
        // on the next resume. A missing or empty entry changes nothing, and the entry is kept until
        // the first page has built the grid.
        Hawk.get<MutableList<HackModel>>(Constants.NEW_DATA)?.apply {
            if (this.isNotEmpty() && ::noPaginate.isInitialized) {
                val start = mutableList.size
                mutableList.addAll(this)
                mAdapter.notifyItemRangeInserted(start, this.size)
                loadMoreCalled = false
                noPaginate.showLoading(false)
                Hawk.delete(Constants.NEW_DATA)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so events are received only while the fragment is
        // started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Whatever throws in this block, the catch prints it and requests the first page again.
        try {
            mPresenter.loadHacks(false)
            showProgress(hacksRecycler)
            FireBaseAnalyticsHelper.getInstance()
                .logEvent("icon_all", "icon_all", "Icons")
            if (Constants.checkInternetConnection()) {
                // The game is loaded here only when no games are held yet.
                if (gameList.isEmpty() && Constants.ALLOW_GAME_ZOP)
                    LoadGame().loadGame()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mPresenter.loadHacks(false)
        }
    }

    override fun showError(error: String?) {
        super.showError(error)
        Logger.d("Error Occurred $error")
        // Clearing the flag lets the next scroll near the end retry. The guard covers errors that
        // come before any grid exists.
        loadMoreCalled = false
        if (::noPaginate.isInitialized) noPaginate.showLoading(false)
    }

    override fun showHacks(hackList: List<HackModel>) {
        // An empty list marks the end of paging only once paging exists. An empty first page
        // leaves the progress bar showing and the grid unbuilt.
        if (hackList.size < 1 && ::noPaginate.isInitialized) {
            noPaginate.setNoMoreItems(true)
        }
        if (hackList.isNotEmpty()) {
            // Each non-empty call replaces the contents and builds a fresh adapter over the same
            // list.
            mutableList.clear()
            mutableList.addAll(hackList)
            mAdapter =
                AllFeedFragmentRecyclerAdapter(
                    mutableList,
                    context!!
                ) {
                }
            val mLayoutManager = GridLayoutManager(activity, 2)
            val decoration = resources.getDimensionPixelSize(R.dimen.five_dp)
            val itemDecoration = SpacingItemDecoration(2, decoration, true)
            hacksRecycler.addItemDecoration(itemDecoration)
            mAdapter.setHasStableIds(true)
            hacksRecycler.layoutManager = mLayoutManager
            hacksRecycler.adapter = mAdapter
            hideProgress(hacksRecycler)
            // Asks for more as the scroll nears the end, within the trigger threshold of 12 items.
            noPaginate = NoPaginate.with(hacksRecycler)
                .setLoadingTriggerThreshold(12)
                .setOnLoadMoreListener(object : OnLoadMoreListener {
                    override fun onLoadMore() {
                        if (!checkInternetConnection()) {
                            CustomToast.getInstance().setCustomToast("No internet available")
                        }
                        // The slow-connection toast is only a warning and does not stop the
                        // request below.
                        if (BAND_WIDTH != 0 && checkInternetConnection()) {
                            CustomToast.getInstance().setCustomToast("Slow Internet Detected")
                        }
                        // Sends at most one request while one is pending. Offline, only the toast
                        // above is shown and nothing is sent.
                        if (!loadMoreCalled && checkInternetConnection()) {
                            noPaginate.showLoading(true)
                            mPresenter.loadHacks(true)
                            loadMoreCalled = true
                        }
                    }
                })
                .build()
        }
    }
}
