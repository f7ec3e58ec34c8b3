/*
 * Shows the buzz hacks in a two-column grid. Once the view exists, it asks the presenter for the
 * hacks, logs an analytics event and may start loading games. The presenter later calls
 * setBuzzHacks with the list, which sets up the adapter, grid layout and spacing and then hides
 * the progress bar. The recycler is only configured inside that callback, so the grid stays empty
 * until the first result arrives.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.discover.fragments.buzz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.orhanobut.logger.Logger

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.mvp.BaseMvpFragment
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.FireBaseAnalyticsHelper
import io.cynetro.lifehacks_.utils.LoadGame
import io.cynetro.lifehacks_.widgets.SpacingItemDecoration

import kotlinx.android.synthetic.main.fragment_trending.*

class BuzzFragment : BaseMvpFragment<BuzzFragmentContract.View, BuzzFragmentPresenter>(),
    BuzzFragmentContract.View {
    override var mPresenter = BuzzFragmentPresenter()

    private lateinit var mAdapter: HacksBuzzRecyclerAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_trending, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter.getBuzzHacks()
        FireBaseAnalyticsHelper.getInstance().logEvent("explore_buzz", "explore_buzz", "app_sections")
        // Games load only when the device is online, the shared game list is still empty and the
        // flag allows it. Coming back to this screen after the list is filled does not load it
        // again.
        if (Constants.checkInternetConnection() && Constants.gameList.isEmpty() && Constants.ALLOW_GAME_ZOP)
            LoadGame().loadGame()
    }

    override fun setBuzzHacks(stories: List<HackModel>) {

        Logger.d(stories.size)
        // The fragment must still be attached when the result arrives, because the context is
        // asserted non-null here. The item-click callback does nothing.
        mAdapter = HacksBuzzRecyclerAdapter(stories, true, "", context!!, { _ ->
        })
        val mLayoutManager = GridLayoutManager(context, 2)
        hacksRecycler.layoutManager = mLayoutManager
        val spacingInPixels = resources.getDimensionPixelSize(R.dimen.five_dp)
        // The span count of 2 matches the grid's columns. The spacing comes from a dimension
        // resource, already converted to pixels for the current screen.
        hacksRecycler.addItemDecoration(SpacingItemDecoration(2, spacingInPixels, true))
        hacksRecycler.isNestedScrollingEnabled = true
        hacksRecycler.adapter = mAdapter
        progressBar.visibility = View.GONE

    }
}
