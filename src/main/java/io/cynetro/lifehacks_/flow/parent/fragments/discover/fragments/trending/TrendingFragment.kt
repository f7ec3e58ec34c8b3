/*
 * Shows trending hacks in a two-column grid. The presenter is asked to load them only when the
 * internet check passes; otherwise a no-internet panel with a retry button is shown. The presenter
 * replies through setTrendingHacks, which builds the list and hides the progress bar. A
 * connectivity observer tied to the view's lifecycle runs for as long as the view exists.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.discover.fragments.trending

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.orhanobut.logger.Logger

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.customviews.CustomToast
import io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.allbookmarks.HacksRecyclerAdapter
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.mvp.BaseMvpFragment
import io.cynetro.lifehacks_.utils.Connectivity
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.FireBaseAnalyticsHelper
import io.cynetro.lifehacks_.utils.TypefaceUtil
import io.cynetro.lifehacks_.widgets.SpacingItemDecoration

class TrendingFragment : BaseMvpFragment<TrendingFragmentContract.View, TrendingFragmentPresenter>(), TrendingFragmentContract.View {

    /**
     * A new adapter is assigned on each setTrendingHacks call. It is lateinit, so reading it
     * before the first response throws.
     */
    private lateinit var mAdapter: HacksRecyclerAdapter
    /**
     * Created when the fragment is built, so it already exists when onViewCreated calls
     * getTrendingHacks.
     */
    override var mPresenter: TrendingFragmentPresenter = TrendingFragmentPresenter()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_trending, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With a connection, the request is sent and the analytics event is logged. Without one,
        // the progress bar is hidden so the no-internet panel shows by itself.
        if (Constants.checkInternetConnection()){
            mPresenter.getTrendingHacks()
            FireBaseAnalyticsHelper.getInstance().logEvent("explore_trending","explore_trending","app_sections")
        }
        else {
            requireView().findViewById<LinearLayout>(R.id.noInternetLayout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.progressBar).visibility = View.GONE
        }
        requireView().findViewById<Button>(R.id.retryButton).typeface = TypefaceUtil.getLightFont()
        // Retry checks connectivity again and swaps the no-internet panel back to the progress bar
        // before reloading. It then logs the same event again. If the check fails, the panel stays
        // visible and only a toast appears.
        requireView().findViewById<Button>(R.id.retryButton).setOnClickListener {
            if (Constants.checkInternetConnection()){
                requireView().findViewById<LinearLayout>(R.id.noInternetLayout).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.progressBar).visibility = View.VISIBLE
                mPresenter.getTrendingHacks()
                FireBaseAnalyticsHelper.getInstance().logEvent("explore_trending","explore_trending","app_sections")
            }
            else {
                CustomToast.getInstance().setCustomToast("No internet")
            }
        }
        try {
            // Observed with the fragment's view lifecycle as owner. A toast appears only when
            // connectivity reports false, not when it comes back.
            Connectivity.observe(viewLifecycleOwner, Observer {
                it?.let {
                    if (!it)
                        CustomToast.getInstance().setCustomToast("No internet")
                }?:throw NullPointerException()
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The presenter calls this with an empty list too, so an empty response hides the progress
     * bar.
     */
    override fun setTrendingHacks(stories: MutableList<HackModel>) {
        Logger.d(stories.size)
        // A fresh adapter is built over the given list on every call, so a retry replaces the
        // grid's contents rather than adding to them.
        mAdapter = HacksRecyclerAdapter(stories, true, "") {

        }

        val gridLayoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.hacksRecycler).layoutManager = gridLayoutManager
        val spacingInPixels = resources.getDimensionPixelSize(R.dimen.five_dp)
        // The span count 2 must match the GridLayoutManager's span count set above. Otherwise the
        // spacing is worked out for the wrong number of columns.
        requireView().findViewById<RecyclerView>(R.id.hacksRecycler).addItemDecoration(SpacingItemDecoration(2, spacingInPixels, true))
        requireView().findViewById<RecyclerView>(R.id.hacksRecycler).isNestedScrollingEnabled = true
        requireView().findViewById<RecyclerView>(R.id.hacksRecycler).adapter = mAdapter

        // This runs only after the adapter is attached, so the progress bar stays visible until a
        // response has been bound.
        requireView().findViewById<LinearLayout>(R.id.progressBar).visibility = View.GONE

    }
}
