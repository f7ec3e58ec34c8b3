/*
 * Feeds the main hack grid. Each position picks its layout by hack type, bindHack fills the cell,
 * and a tap opens HackFullActivity at the holder's current position with no LOAD_KEY.
 * RecommendedRecyclerAdapter also calls bindHack, so bindHack must cope with every layout either
 * adapter inflates.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.mainFragmentWithTabs.allFeed

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.flow.hackfull.activity.HackFullActivity
import io.cynetro.lifehacks_.model.Category
import io.cynetro.lifehacks_.model.Content
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.ImageHelper
import io.cynetro.lifehacks_.utils.Prefs
import io.cynetro.lifehacks_.utils.TypefaceUtil

/**
 * The all-feed grid. Its list is the feed kept in Constants.hackList, so a tap opens the full view
 * (default mode) at the same position.
 */
class AllFeedFragmentRecyclerAdapter(private val hackList: MutableList<HackModel>, private val context: Context,
                                     private val onClick: (HackModel) -> Unit) : RecyclerView.Adapter<AllFeedFragmentRecyclerAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = hackList.size

    /**
     * The id is just the position, so an item's id changes whenever the items before it shift.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * The view type is the layout resource itself, so onCreateViewHolder inflates it directly:
     * image hacks get image_hack and every other type gets item_hack.
     */
    override fun getItemViewType(position: Int): Int =
            if (hackList[position].hackType == Constants.IMG_HACK) R.layout.image_hack else R.layout.item_hack

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val hack = hackList[position]
        bindHack(holder.itemView, hack)
        holder.itemView.setOnClickListener {
            onClick(hack)
            Prefs.putBoolean(Constants.GET_PROFILE_CONTEXT, false)
            // holder.adapterPosition is read at tap time, so it follows moves since the bind; it
            // is NO_POSITION, which is -1, if the item was removed.
            context.startActivity(Intent(context, HackFullActivity::class.java)
                    .putExtra(Constants.CLICKED_HACK_ID, holder.adapterPosition)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    companion object {
        /**
         * Fills a hack cell (item_hack, item_hack_small or image_hack) by the hack's type.
         */
        fun bindHack(view: View, hack: HackModel) {
            val image = hack.images?.firstOrNull()?.url
            val text = try {
                // A null body gives null text, and an empty array has no first element; a body
                // Gson cannot read as an array throws, is caught, and also leaves the text null.
                Gson().fromJson(Gson().toJson(hack.contentBody), Array<Content>::class.java)?.firstOrNull()?.text
            } catch (e: Exception) {
                null
            }
            when (hack.hackType) {
                Constants.TEXT_HACK -> {
                    view.findViewById<View>(R.id.textHackLayout).visibility = View.VISIBLE
                    // The last cached category with the hack's name supplies the colour; with
                    // nothing cached or no match, the fallback colour is parsed.
                    val color = Hawk.get<MutableList<Category>>(Constants.CATEGORY_DATA)
                            ?.lastOrNull { it.category == hack.category.name }?.color ?: "#ddbb52"
                    view.findViewById<CardView>(R.id.background_hackv).setCardBackgroundColor(Color.parseColor(color))
                    view.findViewById<TextView>(R.id.hackCategory).text = hack.category.name
                    view.findViewById<TextView>(R.id.hackCategory).typeface = TypefaceUtil.getBoldFont()
                    view.findViewById<TextView>(R.id.hackTextSimple).text = text
                    view.findViewById<TextView>(R.id.hackTextSimple).typeface = TypefaceUtil.getLightFont()
                }
                Constants.TEXT_IMG_HACK -> {
                    // Text-with-image cells hide the text card and show hackText beside the
                    // picture in hck_img.
                    view.findViewById<View>(R.id.textHackLayout).visibility = View.GONE
                    view.findViewById<TextView>(R.id.hackText).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.hackText).text = text
                    ImageHelper.loadHackImage(view.findViewById(R.id.hck_img), image, hack.hackType)
                }
                else -> {
                    // Safe calls skip any of these views the inflated layout lacks, so this branch
                    // works whichever layout was inflated.
                    view.findViewById<View>(R.id.textHackLayout)?.visibility = View.GONE
                    view.findViewById<View>(R.id.hackText)?.visibility = View.GONE
                    view.findViewById<View>(R.id.mulIcon)?.visibility = if (hack.hackType == Constants.MUL_HACK) View.VISIBLE else View.GONE
                    // Only video hacks show the YouTube button, just as only MUL_HACK shows the
                    // multi-image icon.
                    view.findViewById<View>(R.id.youtube_button)?.visibility = if (hack.hackType == Constants.VIDEO_HACK) View.VISIBLE else View.GONE
                    // image is the first image's url, or null when the hack has none.
                    ImageHelper.loadHackImage(view.findViewById<ImageView>(R.id.hackImageView), image, hack.hackType)
                }
            }
        }
    }
}
