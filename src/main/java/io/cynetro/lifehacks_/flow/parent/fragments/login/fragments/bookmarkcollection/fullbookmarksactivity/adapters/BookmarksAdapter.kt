/*
 * Lists one collection's bookmarks with the shared small-bookmark holder. Its loadKey lambda sends
 * LOAD_BOOKMARKS_BY_CATEGORY and the tapped hack's category name, so the full view loads that
 * collection.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.bookmarkcollection.fullbookmarksactivity.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.allbookmarks.AllBookmarksRecyclerAdapter
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.utils.Constants

/**
 * The bookmarks of one collection (category). A tap opens the hack full view on that category's
 * bookmarks, at the tapped position.
 */
class BookmarksAdapter(private val hackList: MutableList<HackModel>, private val onClick: (HackModel) -> Unit) :
        RecyclerView.Adapter<AllBookmarksRecyclerAdapter.ViewHolder>() {

    override fun getItemCount() = hackList.size

    /**
     * Cells come from AllBookmarksRecyclerAdapter.ViewHolder.create, so both bookmark lists share
     * one cell layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AllBookmarksRecyclerAdapter.ViewHolder.create(parent)

    override fun onBindViewHolder(holder: AllBookmarksRecyclerAdapter.ViewHolder, position: Int) {
        val hack = hackList[position]
        holder.bindData(hack, position, onClick) {
            it.putExtra(Constants.LOAD_KEY, Constants.LOAD_BOOKMARKS_BY_CATEGORY)
            // The category name is sent under the CATEGORY_DATA key and is read from the tapped
            // hack, not from the adapter.
            it.putExtra(Constants.CATEGORY_DATA, hack.category.name)
        }
    }
}
