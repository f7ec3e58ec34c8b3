/*
 * Shows the recommended hacks feed in a two-column grid and manages its offline state. When the
 * view is created it checks connectivity: offline, it reveals the no-internet layout; online, it
 * asks the presenter for hacks, logs an analytics event and may start loading games. The retry
 * button repeats the online path, swapping the offline layout for the progress bar. The presenter
 * answers through setRecommendedHacks, which binds the adapter and hides the progress bar, so the
 * bar stays visible from request until data arrives.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.mainFragmentWithTabs.recommendedFeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.orhanobut.logger.Logger

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.customviews.CustomToast
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.mvp.BaseMvpFragment
import io.cynetro.lifehacks_.utils.Connectivity
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.FireBaseAnalyticsHelper
import io.cynetro.lifehacks_.utils.LoadGame
import io.cynetro.lifehacks_.utils.TypefaceUtil
import io.cynetro.lifehacks_.widgets.SpacingItemDecoration

import kotlinx.android.synthetic.main.fragment_trending.*

class RecommendedFragment : BaseMvpFragment<RecommendedFragmentContract.View, RecommendedFragmentPresenter>(), RecommendedFragmentContract.View {

    override var mPresenter: RecommendedFragmentPresenter = RecommendedFragmentPresenter()
    // Assigned only in setRecommendedHacks, so reading it before the first result throws.
    private lateinit var mAdapter: RecommendedRecyclerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_trending, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Offline, no request is made and the progress bar is hidden, so only the no-internet
        // layout shows until a retry.
        if (!Constants.checkInternetConnection()) {
            noInternetLayout.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
        } else {
            mPresenter.getRecommendedHacks()
            FireBaseAnalyticsHelper.getInstance().logEvent("icon_foryou", "icon_foryou", "Icons")
            if (Constants.checkInternetConnection() && Constants.gameList.isEmpty()) {
                // Games load only when Constants.gameList is empty and the ALLOW_GAME_ZOP flag is
                // on, so later visits with a filled list skip it.
                if (Constants.ALLOW_GAME_ZOP) {
                    LoadGame().loadGame()
                }
            }
        }
        retryButton.typeface = TypefaceUtil.getLightFont()
        retryButton.setOnClickListener {
            if (Constants.checkInternetConnection()) {
                // Restores the loading state before the request, since setRecommendedHacks is what
                // hides the bar again.
                noInternetLayout.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
                mPresenter.getRecommendedHacks()
                FireBaseAnalyticsHelper.getInstance().logEvent("retry_icon_foryou", "retry_icon_foryou", "Icons")
                if (Constants.checkInternetConnection() && Constants.gameList.isEmpty()) {
                    if (Constants.ALLOW_GAME_ZOP) {
                        LoadGame().loadGame()
                    }
                }
            } else {
                // An offline retry leaves the no-internet layout in place.
                CustomToast.getInstance().setCustomToast("No internet")
            }
        }
        try {
            // The observer follows this fragment's view lifecycle and toasts only on losing the
            // connection, not on regaining it.
            Connectivity.observe(viewLifecycleOwner, Observer { connected ->
                if (!connected) {
                    CustomToast.getInstance().setCustomToast("No internet")
                }
            })

        } catch (e: java.lang.Exception) {
            // A failure to register the observer is only printed, and the rest of the screen still
            // works.
            e.printStackTrace()
        }
    }

    override fun setRecommendedHacks(stories: List<HackModel>) {
        Logger.d(stories.size)
        mAdapter = RecommendedRecyclerAdapter(stories!!, true, "", context!!) {
        }
        // Two columns, the same count given to the spacing decoration below.
        val layoutManager = GridLayoutManager(context, 2)
        val itemView = resources.getDimensionPixelSize(R.dimen.five_dp)
        hacksRecycler.addItemDecoration(SpacingItemDecoration(2, itemView, true))
        hacksRecycler.layoutManager = layoutManager
        hacksRecycler.isNestedScrollingEnabled = true
        hacksRecycler.adapter = mAdapter
        progressBar.visibility = View.GONE

    }

}
