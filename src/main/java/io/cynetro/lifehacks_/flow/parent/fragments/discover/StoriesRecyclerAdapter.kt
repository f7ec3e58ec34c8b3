/*
 * Shows a list of stories in a RecyclerView, one inflated item_stories row per entry, with the
 * story image loaded through ImageHelper and the title set in the bold typeface. The adapter must
 * be built with the two-argument constructor, because only that constructor fills the list and the
 * click callback.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.discover

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.model.Stories
import io.cynetro.lifehacks_.utils.ImageHelper
import io.cynetro.lifehacks_.utils.TypefaceUtil

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_stories.view.*

class StoriesRecyclerAdapter() : RecyclerView.Adapter<StoriesRecyclerAdapter.ViewHolder>() {

    // Set only by the secondary constructor, so reading it after the no-argument constructor
    // throws UninitializedPropertyAccessException.
    private lateinit var hackList: List<Stories>
    private lateinit var onClick: ((Stories) -> Unit)

    constructor (hackList: List<Stories>,
                 onClick: (Stories) -> Unit) : this() {
        this.hackList = hackList
        this.onClick = onClick
        // Stable ids here are simply the positions returned by getItemId.
        setHasStableIds(true)
    }

    override fun getItemCount()
            = hackList.size

    override fun getItemId(position: Int)
            = position.toLong()

    // Each position is its own view type, so a holder bound at position 3 is never recycled for
    // position 5.
    override fun getItemViewType(position: Int)
            = position

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(hackList[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The row is not attached to the parent here because RecyclerView attaches it itself.
        val view = LayoutInflater.from(parent.context)!!.inflate(R.layout.item_stories, parent, false)
        return ViewHolder(view, onClick)
    }

    class ViewHolder(override val containerView: View, private val onClick: ((Stories) -> Unit)) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindData(story: Stories, position: Int) = with(containerView) {
            ImageHelper.loadStory(storyImage, story.image)
            storyTitle.text = story.title
            storyTitle.typeface = TypefaceUtil.boldFont
            // Clicks on a story are currently ignored
            this.setOnClickListener {
            }
        }
    }
}
