/*
 * Shows bookmarked hacks in a three-column grid and acts as the view for
 * AllBookmarkFragmentPresenter. When its arguments carry the "l" flag, it asks for one category's
 * bookmarks once its view exists. The presenter answers through showBookmarks or showNoDataFound,
 * which toggle the no_result layout and rebind the recycler.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.bookmarkcollection.fullbookmarksactivity.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.allbookmarks.AllBookmarksFragmentContract
import io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.bookmarkcollection.fullbookmarksactivity.adapters.BookmarksAdapter
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.mvp.BaseMvpFragment
import io.cynetro.lifehacks_.utils.Constants
import kotlinx.android.synthetic.main.fragment_all_bookmarks.*

class AllBookmarks : BaseMvpFragment<AllBookmarksFragmentContract.View, AllBookmarkFragmentPresenter>(),
    AllBookmarksFragmentContract.View {

    private lateinit var mAdapter: BookmarksAdapter

    override var mPresenter: AllBookmarkFragmentPresenter = AllBookmarkFragmentPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_all_bookmarks, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.apply {
            // With no arguments, or with "l" false, nothing is loaded here. When "l" is true,
            // CATEGORY_DATA must also be present, or the non-null assertion throws.
            if (getBoolean("l")) {
                mPresenter.loadCategoryBookmarks(this@AllBookmarks.arguments?.getString(Constants.CATEGORY_DATA)!!)
            }
        }
    }

    override fun showBookmarks(favHacks: List<HackModel>) {
        // The no-result layout is only ever hidden here, never shown, so an empty list keeps
        // whatever visibility it already had.
        if (favHacks.isNotEmpty()) {
            getView()!!.findViewById<LinearLayout>(R.id.no_result).visibility = View.GONE
        }
        // Every call builds a new adapter and layout manager rather than updating the old ones, so
        // repeated loads replace the grid contents.
        mAdapter = BookmarksAdapter(favHacks.toMutableList()) {

        }
        val manager = GridLayoutManager(context, 3) as RecyclerView.LayoutManager
        hacksRecycler.layoutManager = manager
        hacksRecycler.isNestedScrollingEnabled = true
        hacksRecycler.adapter = mAdapter
    }

    override fun showNoDataFound() {
        // Needs the fragment's view to exist; calling this before onCreateView or after the view
        // is destroyed throws on the non-null assertion.
        getView()!!.findViewById<LinearLayout>(R.id.no_result).visibility = View.VISIBLE
    }

}
