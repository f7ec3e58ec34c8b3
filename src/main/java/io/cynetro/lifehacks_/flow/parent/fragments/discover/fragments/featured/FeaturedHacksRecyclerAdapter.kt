/*
 * Binds hack cells for a list cached under a key and, on a tap, opens HackFullActivity with that
 * key and the tapped position, so the full view pages through the same list. The layout is a
 * constructor argument, which lets the buzz and featured-full adapters reuse all of this with
 * item_hack_small. The static bindHack decides which parts of a cell show from the hack type, then
 * fills in the text, the category colour or the image.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.discover.fragments.featured

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import io.cynetro.lifehacks_.model.Videos
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.ImageHelper
import io.cynetro.lifehacks_.utils.Prefs
import io.cynetro.lifehacks_.utils.SettingHackModelForWittyfeed
import io.cynetro.lifehacks_.utils.TypefaceUtil

/**
 * Hack cells of a list cached in Hawk under [key]; a tap opens the full view on that list at the
 * tapped position.
 */
open class FeaturedHacksRecyclerAdapter(private val hackList: List<HackModel>, private val key: String,
                                        private val layout: Int = R.layout.item_hack_featured,
                                        private val onClick: (HackModel) -> Unit) :
        RecyclerView.Adapter<FeaturedHacksRecyclerAdapter.ViewHolder>() {

    override fun getItemCount() = hackList.size

    /**
     * Inflates the layout passed in, which is item_hack_featured unless a subclass gives another.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val hack = hackList[position]
        bindHack(holder.itemView, hack)
        // The listener is set again on every bind, so a recycled cell opens its current hack;
        // position is the value captured at bind time.
        holder.itemView.setOnClickListener {
            onClick(hack)
            // GET_PROFILE_CONTEXT is set to false before the activity starts, so the full view
            // reads it already cleared.
            Prefs.putBoolean(Constants.GET_PROFILE_CONTEXT, false)
            val intent = Intent(it.context, HackFullActivity::class.java)
            intent.putExtra(Constants.CLICKED_HACK_ID, position)
            intent.putExtra(Constants.LOAD_KEY, key)
            it.context.startActivity(intent)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        /** Fills an item_hack_small cell: the picture, the text on its category's colour, or the video's thumbnail. */
        fun bindHack(view: View, hack: HackModel) {
            // contentBody is round-tripped through Gson to read it as an array of Content. A null
            // body becomes null and an empty array has no first element, so text is null in both
            // cases.
            val text = Gson().fromJson(Gson().toJson(hack.contentBody), Array<Content>::class.java)?.firstOrNull()?.text
            val type = hack.hackType
            // Each visibility is set both ways on every bind, so a recycled cell drops the parts
            // it showed for its previous hack.
            view.findViewById<View>(R.id.textHackLayout).visibility = if (type == Constants.TEXT_HACK) View.VISIBLE else View.GONE
            view.findViewById<View>(R.id.mulIcon).visibility = if (type == Constants.MUL_HACK) View.VISIBLE else View.GONE
            val hackText = view.findViewById<TextView>(R.id.hackText)
            hackText.visibility = if (type == Constants.TEXT_IMG_HACK || type == Constants.VIDEO_HACK) View.VISIBLE else View.GONE
            hackText.text = text
            hackText.typeface = TypefaceUtil.lightFont
            when (type) {
                Constants.TEXT_HACK -> {
                    val categories = Hawk.get<List<Category>>(Constants.CATEGORY_DATA)
                    // The last cached category with the same name supplies the colour; with
                    // nothing cached or no match, the fallback colour is used.
                    val color = categories?.lastOrNull { it.category == hack.category.name }?.color ?: "#ddbb52"
                    view.findViewById<CardView>(R.id.background_hackv).setCardBackgroundColor(Color.parseColor(color))
                    view.findViewById<TextView>(R.id.hackCategory).text = hack.category.name
                    view.findViewById<TextView>(R.id.hackCategory).typeface = TypefaceUtil.boldFont
                    view.findViewById<TextView>(R.id.hackTextSimple).text = text
                    view.findViewById<TextView>(R.id.hackTextSimple).typeface = TypefaceUtil.lightFont
                }
                Constants.VIDEO_HACK -> {
                    val video = Gson().fromJson(Gson().toJson(hack.videos), Array<Videos>::class.java)?.firstOrNull()
                    // A video hack shows a YouTube thumbnail whose address is built from
                    // removeChar of its first video's url; when there is no video, the address
                    // passed is null.
                    ImageHelper.loadHackImage(view.findViewById(R.id.hackImageView), video?.let { "https://img.youtube.com/vi/" +
                            SettingHackModelForWittyfeed.removeChar(it.url) + "/0.jpg" }, type)
                }
                else -> ImageHelper.loadHackImage(view.findViewById(R.id.hackImageView), hack.images?.firstOrNull()?.url, type)
            }
        }
    }
}
