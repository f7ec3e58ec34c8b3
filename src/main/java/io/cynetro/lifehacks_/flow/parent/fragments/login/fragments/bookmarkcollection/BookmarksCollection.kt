/*
 * Shows the user's bookmarked categories in a three-column grid, with a progress bar while loading
 * and a no-results view when the list is empty. When the view is created it observes Connectivity,
 * and each true value shows the progress bar and calls the presenter's loadBookmarks. The
 * presenter answers through showBookmarks or showNoDataFound. An AllBookmarksEvent on the EventBus
 * also triggers a reload, but only between onStart and onStop.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.bookmarkcollection

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.bookmarkcollection.fullbookmarksactivity.BookmarksRecyclerActivity
import io.cynetro.lifehacks_.model.Category
import io.cynetro.lifehacks_.mvp.BaseMvpFragment
import io.cynetro.lifehacks_.utils.Connectivity
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.events.AllBookmarksEvent
import kotlinx.android.synthetic.main.fragment_bookmarks_collection.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BookmarksCollection :  BaseMvpFragment<BookmarksCollectionFragmentContract.View, BookmarksCollectionFragmentPresenter>(), BookmarksCollectionFragmentContract.View {
    override var mPresenter: BookmarksCollectionFragmentPresenter = BookmarksCollectionFragmentPresenter()
    private var mAdapter: BookmarksCategoriesAdapter? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bookmarks_collection, container, false)
    }

    /**
     * Builds a new adapter and layout manager on each call, so every reload replaces the whole
     * grid with the given list.
     */
    override fun showBookmarks(category: List<Category>) {
        if (category.isEmpty())
            no_result.visibility=View.VISIBLE
        else
            no_result.visibility=View.GONE

        // A tapped tile opens BookmarksRecyclerActivity and passes only the category name under
        // Constants.CATEGORY_DATA.
        mAdapter = BookmarksCategoriesAdapter(category) {
            val searchList = Intent(context, BookmarksRecyclerActivity::class.java)
            searchList.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            searchList.putExtra(Constants.CATEGORY_DATA, it.category)
            startActivity(searchList)
        }

        bookmarkCollection.layoutManager = GridLayoutManager(context, 3)
        bookmarkCollection.adapter = mAdapter
        hideProgress(bookmarkCollection)
    }


    /**
     * Does not hide the grid, so rows from an earlier load stay visible next to the no-results
     * view.
     */
    override fun showNoDataFound() {
        progressBar.visibility=View.GONE
        no_result.visibility=View.VISIBLE
    }

    /**
     * MAIN delivers the event on the UI thread, so the reload may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AllBookmarksEvent) {
        mPresenter.loadBookmarks()
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop means events sent while the fragment
        // is stopped are not received.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // viewLifecycleOwner stops the observer when the view is destroyed, so it never touches
        // views that are gone.
        Connectivity.observe(viewLifecycleOwner, Observer {
            if (it == null) throw NullPointerException()
            // A false value does nothing, so whatever was last shown stays on screen while
            // offline.
            if (it) {
                showProgress(bookmarkCollection)
                mPresenter.loadBookmarks()
            }
        })
    }



    private fun hideProgress(recycler: RecyclerView) {
        recycler.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
    }

    private fun showProgress(recycler: RecyclerView) {
        recycler.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
    }
}
