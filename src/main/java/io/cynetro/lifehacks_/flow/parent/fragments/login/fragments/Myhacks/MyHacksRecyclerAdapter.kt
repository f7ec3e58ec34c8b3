/*
 * Feeds a RecyclerView with a list of HackModel items and picks a layout and binding routine from
 * each item's hackType and the adapter's key. getItemViewType returns the image_hack layout id for
 * image hacks and the item's position for everything else. onCreateViewHolder inflates a layout
 * from that type and the key, and onBindViewHolder casts the holder back using the same test. Each
 * holder fills its views by hack type, loading pictures through ImageHelper or Glide and reading
 * text from the content body via Gson. Tapping an item sets a profile flag in Prefs and opens
 * HackFullActivity with the item's position and a load key chosen from the key.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.Myhacks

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
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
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
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.ImageHelper
import io.cynetro.lifehacks_.utils.Prefs
import io.cynetro.lifehacks_.utils.TypefaceUtil
import kotlinx.android.extensions.LayoutContainer

/**
 * Only the four-argument constructor sets the lateinit fields. An instance built with the bare
 * primary constructor throws on getItemCount or any bind, since hackList and key are read there.
 */
class MyHacksRecyclerAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var hackList: List<HackModel>
    var loadTrending: Boolean = false
    private lateinit var onClick: (x: HackModel) -> Unit
    /**
     * key picks the row layout, where "loadSmall" selects the bookmarks layout. In the holders it
     * also decides whether the opened screen gets the SIMILAR load key.
     */
    private lateinit var key: String

    constructor(hackList: List<HackModel>, loadTrending: Boolean, key: String, onClick: (x: HackModel) -> Unit) : this() {
        this.hackList = hackList
        this.onClick = onClick
        this.key = key
        this.loadTrending = loadTrending
    }

    override fun getItemCount(): Int {
        return hackList.size
    }

    /**
     * Ids are positions, so they stay stable only while the list is not reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A null hackType throws here through !!. All image hacks share one type, the image_hack
     * layout id, so their holders are recycled among each other. Every other item uses its own
     * position as its type, so items at positions 3 and 4 never share a holder even when their
     * layouts match.
     */
    override fun getItemViewType(position: Int): Int {
        return when (hackList[position].hackType!!) {
            Constants.IMG_HACK -> R.layout.image_hack
            else -> position
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // This check mirrors getItemViewType, so each holder is cast to the class that
        // onCreateViewHolder built for that type.
        if (holder.itemViewType == R.layout.image_hack) {
            (holder as ViewHolder.ViewHolderImageHack).bindData(hackList[position], position, loadTrending, key)
        } else {
            (holder as ViewHolder).bindData(hackList[position], position, loadTrending, key)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (viewType == R.layout.image_hack) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.image_hack, parent, false)
            ViewHolder.ViewHolderImageHack(view)
        } else {
            when {
                // Non-image rows use the bookmarks layout only when key is exactly "loadSmall".
                // Every other key, SIMILAR included, gets item_hack_small.
                key.contentEquals("loadSmall") -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hack_small_bookmarks, parent, false)
                    ViewHolder(view, onClick)
                }
                else -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hack_small, parent, false)
                    ViewHolder(view, onClick)
                }
            }

        }


    }


    /**
     * Binds the non-image-type rows and finds its views by id on each bind. ViewHolderImageHack is
     * nested inside it.
     */
    class ViewHolder(override val containerView: View , private val onClick: (x: HackModel) -> Unit) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        // Non-YouTube links are mapped to the .webp copy of the image on the image host
        private fun changeUrl(url: String): String{

            return if (url.contains("youtube")) {
                url
            } else {
                // For a URL ending in /tips/jar-lid.png, guessFileName gives "jar-lid.png". The
                // last dot is at index 7, so name becomes "jar-lid" and the result ends in
                // hacks/jar-lid.webp.
                val nameWithExtention = URLUtil.guessFileName(url, null, null)
                val extensionIndex  = nameWithExtention.lastIndexOf(".")
                val name = nameWithExtention.substring(0, extensionIndex)

                "https://images.example/hacks/$name.webp"
            }
        }
        fun bindData(hack: HackModel, position: Int, loadTrending: Boolean, key: String) {

            // An item without a hackType keeps whatever the view already shows and gets no click
            // listener.
            if (hack.hackType.isNullOrEmpty()) {
                return
            }

            // The image, text-image and multi-image branches all read images[0], so those types
            // need a non-null, non-empty images list.
            if (hack.hackType == Constants.IMG_HACK) {
                val view = containerView.findViewById(R.id.hackImageView) as ImageView
                ImageHelper.loadHackImage(view, hack.images!![0].url, hack.hackType)

            } else if (hack.hackType == Constants.TEXT_IMG_HACK) {

                val textview = containerView.findViewById(R.id.hackText) as TextView
                textview.visibility = View.VISIBLE
                // contentBody is serialized and parsed back so it can be read as Array<Content>,
                // whatever shape it was deserialized into. An empty or null result leaves the text
                // null.
                val contentBody = Gson().fromJson(Gson().toJson(hack.contentBody), Array<Content>::class.java)
                containerView.findViewById<TextView>(R.id.hackText).text = contentBody?.firstOrNull()?.text
                containerView.findViewById<TextView>(R.id.hackText).typeface = TypefaceUtil.lightFont

                val options = RequestOptions()
                options.placeholder(R.drawable.placeholder_text)
                options.centerCrop()
                options.dontAnimate()
                options.diskCacheStrategy(DiskCacheStrategy.ALL)

                // The picture loads only if this layout has an hck_img view. The request asks for
                // the URL from changeUrl, shows the placeholder while loading and caches at every
                // disk cache level.
                if (containerView.findViewById<ImageView>(R.id.hck_img) != null) {
                    Glide.with(Base.context)
                            .load(changeUrl(hack.images!![0].url))
                            .apply(options)
                            .listener(object : RequestListener<Drawable> {
                                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                    Logger.d(e?.printStackTrace())
                                    // Returning false in both callbacks lets Glide go on and set
                                    // the result or error into the target itself. The listener
                                    // only adds logging.
                                    return false
                                }

                                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                    return false
                                }
                            })
                            .into(containerView.findViewById<ImageView>(R.id.hck_img))

                }
            } else if (hack.hackType == Constants.TEXT_HACK) {
                containerView.findViewById<LinearLayout>(R.id.textHackLayout).visibility = View.VISIBLE

                // The category list is read from Hawk storage on every bind. The card takes the
                // color of the category whose name matches the hack's category, or the last one if
                // several match. When none matches, it falls back to a fixed color.
                val category = Hawk.get<MutableList<Category>>(Constants.CATEGORY_DATA)

                if (category.any { x -> x.category == hack.category.name }) {
                    for (x in 0 until category.size) {
                        if (category[x].category == hack.category.name)
                            containerView.findViewById<CardView>(R.id.background_hackv).setCardBackgroundColor(Color.parseColor(category[x].color))
                    }
                } else {
                    containerView.findViewById<CardView>(R.id.background_hackv).setCardBackgroundColor(Color.parseColor("#ddbb52"))
                }


                containerView.findViewById<TextView>(R.id.hackCategory).text = hack.category.name
                containerView.findViewById<TextView>(R.id.hackCategory).typeface = TypefaceUtil.boldFont

                val Body = Gson().toJson(hack.contentBody)
                val contentBody = Gson().fromJson(Body, Array<Content>::class.java)
                // An empty content array makes index 0 throw. The catch leaves hackTextSimple with
                // whatever text it already had.
                try {
                    if(contentBody!=null)containerView.findViewById<TextView>(R.id.hackTextSimple).text = contentBody[0].text
                }
                catch (e:ArrayIndexOutOfBoundsException){


                    e.printStackTrace()

                }
                containerView.findViewById<TextView>(R.id.hackTextSimple).typeface = TypefaceUtil.lightFont

            } else if (hack.hackType == Constants.MUL_HACK) {
                // Multi-image hacks show the mulIcon marker and load their first image through
                // loadImage rather than loadHackImage.
                containerView.findViewById<LinearLayout>(R.id.mulIcon).visibility = View.VISIBLE

                val view = containerView.findViewById(R.id.hackImageView) as ImageView
                ImageHelper.loadImage(view, hack.images!![0].url, null)

            }
            // The listener captures position and key from this bind, so it is replaced on each
            // rebind.
            containerView.setOnClickListener {
                Prefs.putBoolean(Constants.GET_PROFILE_CONTEXT, true)
                val intent = Intent(Base.context, HackFullActivity::class.java)
                // Only the position is sent, so HackFullActivity has to find the hack from that
                // index. LOAD_KEY is SIMILAR only for the SIMILAR key, and User_CONTRIBUTED_HACK
                // for all other keys.
                intent.putExtra(Constants.CLICKED_HACK_ID, position)
                if (key.contentEquals(Constants.SIMILAR)) {
                    intent.putExtra(Constants.LOAD_KEY, Constants.SIMILAR)
                } else
                    intent.putExtra(Constants.LOAD_KEY, Constants.User_CONTRIBUTED_HACK)
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK, so the flag lets this call work whatever kind of context
                // Base.context is.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                Base.context.startActivity(intent)

            }
        }

        /**
         * Holder for image_hack rows only; it binds just the image and the click.
         */
        class ViewHolderImageHack(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

            fun bindData(hack: HackModel, position: Int, loadTrending: Boolean, key: String) {

                if (hack.hackType.isNullOrEmpty()) {
                    return
                }
                if (hack.hackType == Constants.IMG_HACK) {
                    val view = containerView.findViewById(R.id.hackImageView) as ImageView
                    ImageHelper.loadHackImage(view, hack.images!![0].url, hack.hackType)
                }
                containerView.setOnClickListener {
                    // Unlike the other holder, this one also stores the tapped hack in Hawk under
                    // HACK_VAL before launching, alongside its position.
                    Hawk.put(Constants.HACK_VAL, hack)
                    Prefs.putBoolean(Constants.GET_PROFILE_CONTEXT, true)
                    val intent = Intent(Base.context, HackFullActivity::class.java)
                    intent.putExtra(Constants.CLICKED_HACK_ID, position)
                    if (key.contentEquals(Constants.SIMILAR)) {
                        intent.putExtra(Constants.LOAD_KEY, Constants.SIMILAR)

                    } else
                        intent.putExtra(Constants.LOAD_KEY, Constants.User_CONTRIBUTED_HACK)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    Base.context.startActivity(intent)
                }
            }

        }
    }


}
