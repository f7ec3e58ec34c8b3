/*
 * Shows small hack cells and, on a tap, opens HackFullActivity at the tapped position with the
 * extras that choose which list the full view loads. The ViewHolder's bindData first hides the
 * optional parts of the cell, then shows only the ones the hack's type needs. For text hacks it
 * takes the category colour from the Hawk cache.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.allbookmarks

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
import com.thefinestartist.Base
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
 * A grid of small hack cells. A tap calls onClick and opens the full view on that hack, in the
 * list the caller cached in Hawk: key SIMILAR for the similar-hacks sheet, loadTrending for the
 * trending list, otherwise the bookmarks.
 */
class HacksRecyclerAdapter(private val hackList: List<HackModel>, private val loadTrending: Boolean, private val key: String,
                           private val onClick: (x: HackModel) -> Unit) : RecyclerView.Adapter<HacksRecyclerAdapter.ViewHolder>() {

    override fun getItemCount(): Int = hackList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_hack_small, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val hack = hackList[position]
        holder.bindData(hack)
        holder.itemView.setOnClickListener {
            onClick(hack)
            Prefs.putBoolean(Constants.GET_PROFILE_CONTEXT, false)
            val intent = Intent(Base.getContext(), HackFullActivity::class.java)
            intent.putExtra(Constants.CLICKED_HACK_ID, position)
            // contentEquals compares the text of key with SIMILAR. A similar-hacks tap sends only
            // that key; any other key sends SERVER_BOOKMARKS plus the loadTrending flag.
            when {
                key.contentEquals(Constants.SIMILAR) -> intent.putExtra(Constants.LOAD_KEY, Constants.SIMILAR)
                else -> {
                    intent.putExtra(Constants.LOAD_KEY, Constants.SERVER_BOOKMARKS)
                    intent.putExtra(Constants.LOAD_TRENDING, loadTrending)
                }
            }
            // NEW_TASK lets startActivity run from Base.getContext(), which need not be an
            // Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            Base.getContext().startActivity(intent)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindData(hack: HackModel) {
            // Any failure gives empty text: a null body makes the indexing throw, an empty array
            // fails at index 0, and a body that is not an array fails in Gson; each of these is
            // caught.
            val text = try {
                Gson().fromJson(Gson().toJson(hack.contentBody), Array<Content>::class.java)[0].text
            } catch (e: Exception) {
                ""
            }
            // Both optional parts are hidden first, so a recycled cell shows only what this hack's
            // branch turns back on.
            itemView.findViewById<View>(R.id.textHackLayout).visibility = View.GONE
            itemView.findViewById<View>(R.id.hackText).visibility = View.GONE
            when (hack.hackType) {
                Constants.TEXT_HACK -> {
                    itemView.findViewById<View>(R.id.textHackLayout).visibility = View.VISIBLE
                    // The first category with a matching name gives the colour; with no cache or
                    // no match, the fallback colour is parsed instead.
                    val color = Hawk.get<List<Category>>(Constants.CATEGORY_DATA)?.firstOrNull { it.category == hack.category.name }?.color
                    itemView.findViewById<CardView>(R.id.background_hackv).setCardBackgroundColor(Color.parseColor(color ?: "#ddbb52"))
                    itemView.findViewById<TextView>(R.id.hackCategory).text = hack.category.name
                    itemView.findViewById<TextView>(R.id.hackCategory).typeface = TypefaceUtil.boldFont
                    itemView.findViewById<TextView>(R.id.hackTextSimple).text = text
                    itemView.findViewById<TextView>(R.id.hackTextSimple).typeface = TypefaceUtil.lightFont
                }
                // Text-with-image cells put the picture in hck_img rather than hackImageView and
                // also show hackText.
                Constants.TEXT_IMG_HACK -> {
                    itemView.findViewById<TextView>(R.id.hackText).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.hackText).text = text
                    itemView.findViewById<TextView>(R.id.hackText).typeface = TypefaceUtil.lightFont
                    ImageHelper.loadHackImage(itemView.findViewById<ImageView>(R.id.hck_img), hack.images?.firstOrNull()?.url, hack.hackType)
                }
                else -> {
                    // The multi-image icon shows only for MUL_HACK; the image is the first one, or
                    // null when there are none.
                    itemView.findViewById<View>(R.id.mulIcon).visibility = if (hack.hackType == Constants.MUL_HACK) View.VISIBLE else View.GONE
                    ImageHelper.loadHackImage(itemView.findViewById<ImageView>(R.id.hackImageView), hack.images?.firstOrNull()?.url, hack.hackType)
                }
            }
        }
    }
}
