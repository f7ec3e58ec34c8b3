/*
 * Shows featured games as a RecyclerView list, where the row count comes from hackList but each
 * row's cover and title come from the shared Constants.gameList at the same position.
 * onCreateViewHolder inflates item_game_featured and gives each holder the click callback, and
 * onBindViewHolder passes the position and Context to bindData. Tapping a row or its play button
 * stores that game's url in Prefs under "url", starts LoadGameActivity and logs a click event.
 * Each bind also logs a view event. The secondary constructor must be used, because the
 * no-argument one leaves the lateinit fields unset and getItemCount would throw.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.discover.fragments.featured

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.flow.game.activity.LoadGameActivity
import io.cynetro.lifehacks_.model.Game
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.FireBaseAnalyticsHelper
import io.cynetro.lifehacks_.utils.ImageHelper
import io.cynetro.lifehacks_.utils.Prefs

import kotlinx.android.extensions.LayoutContainer

class FeaturedGameRecyclerAdapter() : RecyclerView.Adapter<FeaturedGameRecyclerAdapter.ViewHolder>() {

    /**
     * Sets getItemCount, and the item at a position is handed to bindData.
     */
    private lateinit var hackList: List<Game>
    /**
     * Handed to every ViewHolder when it is created.
     */
    private lateinit var onClick: (Game) -> Unit
    private lateinit var context: Context

    constructor(
        hackList: List<Game>, context: Context,
        onClick: (Game) -> Unit
    ) : this() {
        this.hackList = hackList
        this.onClick = onClick
        this.context = context
        // Stable ids come from getItemId, which returns the position, so row 3 always has id 3
        // whatever game sits there.
        this.setHasStableIds(true)
    }

    /**
     * Each position gets its own view type, for example types 0 and 1 for the first two rows, so a
     * holder is never recycled into a different position. onCreateViewHolder ignores the type and
     * inflates the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int = hackList.size

    /**
     * Any exception from indexing or binding is printed and swallowed, so a bad row keeps its
     * previous content instead of crashing the list.
     */
    override fun onBindViewHolder(holder: FeaturedGameRecyclerAdapter.ViewHolder, position: Int) {
        try {
            val hack = hackList[position]
            holder.bindData(hack, position, context)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FeaturedGameRecyclerAdapter.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_game_featured,
                parent,
                false
            ), onClick
        )
    }

    class ViewHolder(
        override val containerView: View, private val onClick: (Game) -> Unit
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        // Cover, title and click target are taken from the shared game list by position
        fun bindData(hack: Game, position: Int, mContext: Context) {
            try {

                // When the shared list has games, the row and play button are made visible and
                // gameList[position] supplies the cover image and the English name.
                if (Constants.gameList.isNotEmpty()) {
                    containerView.findViewById<LinearLayout>(R.id.gameLayout).visibility = View.VISIBLE
                    containerView.findViewById<LinearLayout>(R.id.play_button_ll).visibility =
                        View.VISIBLE

                    ImageHelper.loadFeaturedGameImage(
                        containerView.findViewById<AppCompatImageView>(R.id.game_cover_img),
                        Constants.gameList[position].assets.cover
                    )

                    containerView.findViewById<TextView>(R.id.gameText).text =
                        Constants.gameList[position].name.en
                } else {
                    val item = Constants.gameList
                    containerView.findViewById<LinearLayout>(R.id.gameLayout).visibility = View.VISIBLE
                    containerView.findViewById<LinearLayout>(R.id.play_button_ll).visibility =
                        View.VISIBLE

                    ImageHelper.loadFeaturedGameImage(
                        containerView.findViewById<AppCompatImageView>(R.id.game_cover_img),
                        item[position].assets.cover
                    )

                    containerView.findViewById<TextView>(R.id.gameText).text =
                        item[position].name.en
                }
                // Runs on every bind, so scrolling a row back into view logs the view event again.
                // An exception above skips it.
                FireBaseAnalyticsHelper.getInstance()
                    .logEvent("explore_featured_view", "explore_featured_view", "game_attribute")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The play button forwards to the row's own click listener, so both taps follow the
            // same path.
            containerView.findViewById<Button>(R.id.game_play_btn).setOnClickListener {
                containerView.callOnClick()
            }
            // Replaced on each bind, so it always uses the position and Context from the latest
            // bind.
            containerView.setOnClickListener {
                if(Constants.gameList.isNotEmpty()){
                    val intent = Intent(mContext, LoadGameActivity::class.java)
                    // The url is saved before the activity is started.
                    Prefs.putString("url", Constants.gameList[position].url)
                    mContext.startActivity(intent)
                    FireBaseAnalyticsHelper.getInstance()
                        .logEvent(
                            "explore_featured_click",
                            "explore_featured_click",
                            "game_attribute"
                        )
                }else{
                    val item = Constants.gameList.getOrNull(position) ?: return@setOnClickListener
                    val intent = Intent(mContext, LoadGameActivity::class.java)
                    Prefs.putString("url", item.url)
                    mContext.startActivity(intent)
                    FireBaseAnalyticsHelper.getInstance()
                        .logEvent(
                            "explore_featured_click",
                            "explore_featured_click",
                            "game_attribute"
                        )
                }

            }
        }
    }
}
