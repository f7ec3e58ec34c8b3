/*
 * Shows bookmarked hacks in a three-column grid and chooses its source from the "l" argument. When
 * "l" is true, it filters the cached bookmarks by the CATEGORY_DATA category. Otherwise it
 * observes Connectivity and asks for a server load each time that reports true. While started, it
 * also reloads on any EventHandler event. The presenter replies through showBookmarks or
 * showNoDataFound, which switch between the progress bar, the empty-state label and the list.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.allbookmarks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.mvp.BaseMvpFragment
import io.cynetro.lifehacks_.utils.Connectivity
import io.cynetro.lifehacks_.utils.Constants.CATEGORY_DATA
import io.cynetro.lifehacks_.utils.events.EventHandler

import kotlinx.android.synthetic.main.fragment_all_bookmarks.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AllBookmarks :
    BaseMvpFragment<AllBookmarksFragmentContract.View, AllBookmarkFragmentPresenter>(),
    AllBookmarksFragmentContract.View {
    private lateinit var mAdapter: AllBookmarksRecyclerAdapter
    override var mPresenter = AllBookmarkFragmentPresenter()

    private fun hideProgress(hacksRecycler: RecyclerView) {
        hacksRecycler.visibility = View.VISIBLE
        requireView().progressBar.visibility = View.GONE
    }

    private fun showProgress(hacksRecycler: RecyclerView) {
        hacksRecycler.visibility = View.GONE
        requireView().progressBar.visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_all_bookmarks, container, false)
    }

    /**
     * The event's content is ignored: any posted EventHandler triggers the same server load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventHandler) {
        mPresenter.loadAllBookmarksFromServer()
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with onStop, so events reach this fragment only between start and
        // stop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Category mode needs CATEGORY_DATA in the arguments, since the !! throws if it is absent.
        if (arguments?.getBoolean("l")== true) {
            showProgress(requireView().hacksRecycler)
            mPresenter.loadCategoryBookmarks(arguments?.getString(CATEGORY_DATA)!!)
        } else {
            // The observer is bound to the view's lifecycle, and a false value changes nothing on
            // screen.
            Connectivity.observe(viewLifecycleOwner, Observer<Boolean> {
                if (it!!) {
                    showProgress(requireView().hacksRecycler)
                    mPresenter.loadAllBookmarksFromServer()
                }
            })

        }
    }

    /**
     * Every call builds a new adapter and layout manager, replacing the previous ones. An empty
     * list still installs an empty grid and shows the no_result label.
     */
    override fun showBookmarks(favHacks: List<HackModel>) {
        if (favHacks.isNotEmpty()) {
            requireView().no_result.visibility = View.GONE

        } else {
            requireView().no_result.visibility = View.VISIBLE
        }
        mAdapter = AllBookmarksRecyclerAdapter(favHacks, false, "loadSmall") {
        }
        val gridLayout = GridLayoutManager(context, 3)
        requireView().hacksRecycler.layoutManager = gridLayout
        requireView().hacksRecycler.isNestedScrollingEnabled = true
        requireView().hacksRecycler.adapter = mAdapter
        hideProgress(hacksRecycler = requireView().hacksRecycler)

    }

    /**
     * The recycler keeps its current visibility, which is GONE if showProgress ran before.
     */
    override fun showNoDataFound() {
        requireView().progressBar.visibility = View.GONE
        requireView().no_result.visibility = View.VISIBLE
    }


}
