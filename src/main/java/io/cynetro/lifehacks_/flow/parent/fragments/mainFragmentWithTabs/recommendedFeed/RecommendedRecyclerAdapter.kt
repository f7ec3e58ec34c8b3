/*
 * Shows the recommended hacks, using AllFeedFragmentRecyclerAdapter.bindHack for every cell. A tap
 * opens HackFullActivity at the tapped holder's current position, with LOAD_KEY set to
 * LOAD_RECOMMENDED.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.mainFragmentWithTabs.recommendedFeed

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.flow.hackfull.activity.HackFullActivity
import io.cynetro.lifehacks_.flow.parent.fragments.mainFragmentWithTabs.allFeed.AllFeedFragmentRecyclerAdapter
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.Prefs

/**
 * The "For you" grid. The presenter keeps the same list in Hawk under LOAD_RECOMMENDED, which the
 * full view pages through from the tapped position.
 */
class RecommendedRecyclerAdapter(private val hackList: List<HackModel>, private val loadTrending: Boolean, private val key: String,
                                 private val context: Context, private val onClick: (HackModel) -> Unit) :
        RecyclerView.Adapter<RecommendedRecyclerAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = hackList.size

    /**
     * As in the all-feed grid, the view type is the layout resource, but here non-image hacks get
     * item_hack_small instead of item_hack.
     */
    override fun getItemViewType(position: Int): Int =
            if (hackList[position].hackType == Constants.IMG_HACK) R.layout.image_hack else R.layout.item_hack_small

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val hack = hackList[position]
        AllFeedFragmentRecyclerAdapter.bindHack(holder.itemView, hack)
        holder.itemView.setOnClickListener {
            onClick(hack)
            // GET_PROFILE_CONTEXT is written as false before the start, so the full view reads it
            // already cleared.
            Prefs.putBoolean(Constants.GET_PROFILE_CONTEXT, false)
            // adapterPosition is taken at tap time and is -1 if the cell's item was removed before
            // the tap. NEW_TASK lets the start run even when context is not an Activity.
            context.startActivity(Intent(context, HackFullActivity::class.java)
                    .putExtra(Constants.CLICKED_HACK_ID, holder.adapterPosition)
                    .putExtra(Constants.LOAD_KEY, Constants.LOAD_RECOMMENDED)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
