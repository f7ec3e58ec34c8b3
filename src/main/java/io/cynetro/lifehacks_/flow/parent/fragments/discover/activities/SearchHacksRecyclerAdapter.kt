/*
 * Shows hack search results in a RecyclerView, filling each row of item_hack_search according to
 * the hack's type. The adapter holds the result list and a click callback, and passes the callback
 * to every ViewHolder it creates. bindData reads one HackModel and reveals the matching sub-views:
 * caption text, a multi-image icon, a coloured text card or a video thumbnail with its play
 * button. Content and video fields are passed through Gson to become typed arrays, and images load
 * through Glide or ImageHelper. Tapping a row runs the callback, then opens HackFullActivity with
 * the row position and a search load key.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.discover.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.Logger
import com.thefinestartist.Base
import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.flow.hackfull.activity.HackFullActivity
import io.cynetro.lifehacks_.model.Category
import io.cynetro.lifehacks_.model.Content
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.model.Videos
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.GlideApp
import io.cynetro.lifehacks_.utils.ImageHelper
import io.cynetro.lifehacks_.utils.Prefs
import io.cynetro.lifehacks_.utils.SettingHackModelForWittyfeed
import io.cynetro.lifehacks_.utils.TypefaceUtil
import kotlinx.android.extensions.LayoutContainer

class SearchHacksRecyclerAdapter() : RecyclerView.Adapter<SearchHacksRecyclerAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return hackList.size
    }


    /**
     * Only the two-argument constructor sets these two fields, so an adapter built with the empty
     * constructor throws on its first getItemCount or onCreateViewHolder call.
     */
    private lateinit var hackList: List<HackModel>
    private lateinit var onClick: (HackModel) -> Unit

    constructor(
            hackList: List<HackModel>,
            onClick: (HackModel) -> Unit):this(){
        this.hackList = hackList
        this.onClick = onClick
    }

    /**
     * The id is just the position, so it stays tied to an item only while the list is not
     * reordered or changed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    // Each position gets its own view type, so holders are never reused for another item.
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(hackList.get(position),position)
    }


    /**
     * Every holder gets the same adapter-level onClick; the viewType argument is unused because
     * the layout is the same for every position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).
                inflate(R.layout.item_hack_search, parent, false)

        return ViewHolder(view,onClick)
    }


    /**
     * bindData only ever switches views to VISIBLE and never hides them again, which relies on the
     * per-position view types to keep a holder from being rebound to a different kind of hack.
     */
    class ViewHolder(override val containerView: View, private val onClick: (HackModel) -> Unit)
        : RecyclerView.ViewHolder(containerView), LayoutContainer {

        // Maps an image URL to its .webp copy; YouTube URLs are returned unchanged.
        private fun changeUrl(url: String): String? {
            return if (url.contains("youtube")) url else {
                // guessFileName takes the last path segment, so for example ".../a/photo.jpg"
                // yields "photo.jpg".
                var job = URLUtil.guessFileName(url, null, null)
                // Cutting at the last dot turns "photo.jpg" into "photo", which then gets a .webp
                // extension.
                job = job.substring(0, job.lastIndexOf("."))
                "https://images.example/hacks/$job.webp"
            }
        }


        fun bindData(
                hack: HackModel,
                position: Int
        ) {
            // A null or empty type leaves the row unbound, with no click listener attached.
            if (hack.hackType.isNullOrEmpty()) return

            // The caption is filled only when the string form of contentBody is longer than five
            // characters.
            if (hack.contentBody != null && hack.contentBody.toString().length > 5) {
                if (hack.hackType!!.contentEquals(Constants.TEXT_IMG_HACK)) {
                    val headerText = containerView.findViewById(R.id.hackText) as TextView
                    headerText.visibility = View.VISIBLE

                    // Gson serialises whatever contentBody holds and parses it back as an Array of
                    // Content, which turns a loosely typed value into typed elements. Index 0 must
                    // exist here, because this block has no catch around it.
                    val content = Gson().fromJson(Gson().toJson(hack.contentBody), Array<Content>::class.java)
                    val mTextAnimator = containerView.findViewById(R.id.hackText) as TextView?
                    mTextAnimator!!.text = content[0].text

                    mTextAnimator.typeface = TypefaceUtil.getLightFont()
                }
            }

        if (hack.hackType != null) {
                // Multi-image hacks show the stacked icon and only their first image.
                if (hack.hackType!!.contentEquals(Constants.MUL_HACK)) {
                    val mTextView = containerView.findViewById(R.id.mulIcon) as LinearLayout
                    mTextView.visibility = View.VISIBLE
                    val headerImage = containerView.findViewById(R.id.hackImageView) as ImageView

                    ImageHelper.loadImage(headerImage,hack.images!![0].url, null)
                }
            }

            // Video and multi-image hacks are handled by their own blocks, so only the remaining
            // types try to load a single image here.
            if (!hack.hackType!!.contentEquals(Constants.VIDEO_HACK) && !hack.hackType!!.contentEquals(Constants.MUL_HACK)) {

                // Any exception thrown while loading the image, such as a null images list failing
                // the non-null assertion or an empty list failing index 0, jumps to the catch,
                // which is the only path that draws the text-hack card.
                try {
                    if (hack.hackType!!.contentEquals(Constants.TEXT_IMG_HACK)){
                        // Text-with-image hacks load the .webp form of their first image URL into
                        // hck_img, with a placeholder shown until it arrives.
                        GlideApp.with(Base.getContext())
                                .load(changeUrl(hack.images!![0].url))
                                .placeholder(R.drawable.placeholder_text)
                                .centerCrop()
                                .listener(object : RequestListener<Drawable?> {
                                    // Returning false in both callbacks lets Glide carry on with
                                    // its default handling, so the listener only adds logging.
                                    override fun onLoadFailed(e: GlideException?, o: Any?, target: Target<Drawable?>?, b: Boolean): Boolean {
                                        Logger.d(e?.printStackTrace())
                                        return false
                                    }

                                    override fun onResourceReady(resource: Drawable?, o: Any?,
                                                                 target: Target<Drawable?>?,
                                                                 dataSource: DataSource?,
                                                                 b: Boolean): Boolean {
                                        return false
                                    }
                                })
                                .into(containerView.findViewById(R.id.hck_img) as ImageView)

                    }else {
                        // Other types, including plain text hacks, hand their first image URL and
                        // the type to ImageHelper.loadHackImage.
                        val headerImage = containerView.findViewById<ImageView>(R.id.hackImageView)
                        ImageHelper.loadHackImage( headerImage,hack.images!![0].url, hack.hackType)
                    }
                } catch (e: Exception) {
                    // Within the catch, only TEXT_HACK gets a fallback; any other type that fails
                    // to load is left with whatever the layout shows by default.
                    if (hack.hackType!!.contentEquals(Constants.TEXT_HACK)) {

                        val mTextView = containerView.findViewById(R.id.textHackLayout) as LinearLayout
                        mTextView.visibility = View.VISIBLE
                        // The cached category list is read from Hawk and cast to Category entries,
                        // each of which pairs a category name with a colour string.
                        val colorList = Hawk.get<Any>(Constants.CATEGORY_DATA) as MutableList<Category>

                        // When one or more entries match the hack's category name, each match sets
                        // the card colour, so the last matching entry decides it.
                        if (colorList.any { it.category == hack.category.name }) {
                            for (i in colorList.indices)
                            {
                                if (colorList[i].category == hack.category.name) {
                                    val mTextColor = containerView.findViewById(R.id.background_hackv) as CardView
                                    mTextColor.setCardBackgroundColor(Color.parseColor(colorList[i].color))

                                }

                            }
                        } else {
                            // Categories missing from the cache fall back to one fixed card
                            // colour.
                            val mTextColor = containerView.findViewById(R.id.background_hackv) as CardView
                            mTextColor.setCardBackgroundColor(Color.parseColor("#ddbb52"))
                        }



                            val category = containerView.findViewById(R.id.hackCategory) as TextView
                            category.text = hack.category.name
                            category.typeface = TypefaceUtil.getBoldFont()

                        // The same Gson round trip as the caption above, but here an empty array
                        // is caught below instead of breaking the bind.
                        val content = Gson().fromJson(Gson().toJson(hack.contentBody), Array<Content>::class.java)
                        if (content != null) {
                            try {
                                val headerText = containerView.findViewById(R.id.hackTextSimple) as TextView
                                headerText.text = content[0].text

                            } catch (error: ArrayIndexOutOfBoundsException) {
                                error.printStackTrace()
                            }
                        }

                        // The light font is applied even when the text could not be set.
                        val mTextAnimator = containerView.findViewById(R.id.hackTextSimple) as TextView
                        mTextAnimator.typeface = TypefaceUtil.getLightFont()
                    }
                }


            }

            // Video hacks always show the play button and caption view, even when their video data
            // turns out to be unusable.
            if (hack.hackType!!.contentEquals(Constants.VIDEO_HACK)) {
                val mTextView = containerView.findViewById(R.id.youtube_button) as AppCompatImageView
                mTextView.visibility = View.VISIBLE

                val headerText = containerView.findViewById(R.id.hackText) as TextView
                headerText.visibility = View.VISIBLE

                // Videos go through the same Gson round trip as the content, which yields a typed
                // Array of Videos.
                val videoss = Gson().fromJson(Gson().toJson(hack.videos), Array<Videos>::class.java)
                // A null or empty videos list, or an empty first URL, skips the text, category and
                // thumbnail below.
                if (videoss != null && videoss.isNotEmpty() && videoss[0].url.isNotEmpty()) {
                    run {
                        val content = Gson().fromJson(Gson().toJson(hack.contentBody), Array<Content>::class.java)
                        if (content != null) {
                            try {
                                val headerText = containerView.findViewById(R.id.hackText) as TextView
                                headerText.text = content[0].text

                                val mTextAnimator = containerView.findViewById(R.id.hackText) as TextView
                                mTextAnimator.typeface = TypefaceUtil.getLightFont()

                            } catch (error: ArrayIndexOutOfBoundsException) {
                                error.printStackTrace()
                            }
                        }

                        val category = containerView.findViewById(R.id.hackCategory) as TextView
                        category.text = hack.category.name
                        category.typeface = TypefaceUtil.getBoldFont()

                        // The thumbnail URL is built twice in the same way, once for the log and
                        // once for loading, with removeChar's result of the first video URL as the
                        // path segment under img.youtube.com/vi/ and 0.jpg as the file.
                        Logger.d("https://img.youtube.com/vi/" + SettingHackModelForWittyfeed.removeChar(videoss[0].url) + "/" + 0 + ".jpg")
                        GlideApp.with(Base.getContext())
                                .load("https://img.youtube.com/vi/" + SettingHackModelForWittyfeed.removeChar(videoss[0].url) + "/" + 0 + ".jpg")
                                .placeholder(R.drawable.placeholder_text)
                                .centerCrop()
                                .listener(object : RequestListener<Drawable?> {
                                    override fun onLoadFailed(e: GlideException?, o: Any?, target: Target<Drawable?>?, b: Boolean): Boolean {
                                        Logger.d(e?.printStackTrace())
                                        return false
                                    }

                                    override fun onResourceReady(resource: Drawable?, o: Any?,
                                                                 target: Target<Drawable?>?,
                                                                 dataSource: DataSource?,
                                                                 b: Boolean): Boolean {
                                        return false
                                    }
                                })
                                .into(containerView.findViewById(R.id.hck_img) as ImageView)


                    }


                }
            }


            // The listener captures this bind's hack and position, so each rebind replaces it with
            // new values.
            containerView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    // The adapter's callback runs before the preference write and before the
                    // activity starts.
                    this@ViewHolder.onClick(hack)

                    Prefs.putBoolean(Constants.GET_PROFILE_CONTEXT, false)
                    val intent = Intent(Base.getContext(), HackFullActivity::class.java)
                    // The extra carries the row position in the search results, not an id read
                    // from the hack.
                    intent.putExtra(Constants.CLICKED_HACK_ID, position)
                    intent.putExtra(Constants.LOAD_KEY, Constants.LOAD_SEARCH)
                    // NEW_TASK is set because startActivity is called on Base.getContext() rather
                    // than on an Activity, and Android requires this flag when a non-Activity
                    // context starts an activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    Base.getContext().startActivity(intent)
                }
            })
        }
    }

}
