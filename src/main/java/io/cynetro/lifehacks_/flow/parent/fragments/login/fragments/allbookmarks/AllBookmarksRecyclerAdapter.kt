/*
 * Lays out bookmarked hacks in small cells through a ViewHolder that BookmarksAdapter also reuses.
 * The holder's bindData draws the cell and wires the tap. The caller's loadKey lambda adds the
 * extras that choose which cached list the full view opens on, so this adapter passes
 * SERVER_BOOKMARKS while BookmarksAdapter passes its own.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.allbookmarks

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.thefinestartist.Base
import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.flow.hackfull.activity.HackFullActivity
import io.cynetro.lifehacks_.model.Content
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.ImageHelper
import io.cynetro.lifehacks_.utils.TypefaceUtil
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_hack_small_bookmarks.view.*

/**
 * The grid of all the user's bookmarks. A tap opens the hack full view on the bookmark list cached
 * under SERVER_BOOKMARKS, at the tapped position.
 */
class AllBookmarksRecyclerAdapter(private val hackList: List<HackModel>, loadTrending: Boolean,
                                  key: String, private val onClick: (HackModel) -> Unit) :
        RecyclerView.Adapter<AllBookmarksRecyclerAdapter.ViewHolder>() {

    override fun getItemCount() = hackList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder.create(parent)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(hackList[position], position, onClick) {
            it.putExtra(Constants.LOAD_KEY, Constants.SERVER_BOOKMARKS)
        }
    }

    /**
     * One small cell: the first image of image hacks, the text on a plain card for text hacks.
     */
    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * loadKey runs after CLICKED_HACK_ID is put and before the start, so any extras it adds
         * reach the activity.
         */
        fun bindData(hack: HackModel, position: Int, onClick: (HackModel) -> Unit, loadKey: (Intent) -> Unit) {
            val image = hack.images?.firstOrNull()?.url
            containerView.mulIcon.visibility = if (hack.hackType == Constants.MUL_HACK) View.VISIBLE else View.GONE
            // An image hack with no image falls back to the text card: when images is empty or
            // null, image is null and this branch runs.
            if (hack.hackType == Constants.TEXT_HACK || image == null) {
                containerView.textHackLayout.visibility = View.VISIBLE
                containerView.hackCategory.text = hack.category.name
                containerView.hackCategory.typeface = TypefaceUtil.boldFont
                // The text is the first Content of contentBody, or null when the body is null or
                // an empty array.
                containerView.hackTextSimple.text = Gson().fromJson(Gson().toJson(hack.contentBody), Array<Content>::class.java)
                        ?.firstOrNull()?.text
                containerView.hackTextSimple.typeface = TypefaceUtil.lightFont
            } else {
                // The text layout is hidden again here because a recycled cell may have shown it
                // for a text hack.
                containerView.textHackLayout.visibility = View.GONE
                ImageHelper.loadHackImage(containerView.hackImageView, image, hack.hackType)
            }
            containerView.setOnClickListener {
                onClick(hack)
                val intent = Intent(Base.getContext(), HackFullActivity::class.java)
                intent.putExtra(Constants.CLICKED_HACK_ID, position)
                loadKey(intent)
                // The activity is started from Base.getContext(); NEW_TASK lets startActivity run
                // from a context that is not an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                Base.getContext().startActivity(intent)
            }
        }

        companion object {
            /**
             * The cell is inflated with attachToRoot false because RecyclerView attaches it
             * itself.
             */
            fun create(parent: ViewGroup) = ViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_hack_small_bookmarks, parent, false))
        }
    }
}
