/*
 * Feeds a vertical list of hacks into a RecyclerView, picking for each row a banner carousel, a
 * native app-install ad, an image-only card or a general card whose look depends on the hack's
 * type. getItemViewType chooses the row kind from hackType and position, onCreateViewHolder maps
 * that kind to a layout and holder, and onBindViewHolder passes each holder its data. General and
 * image cards share one click path: they store the tapped HackModel in Hawk under HACK_VAL, then
 * start HackFullActivity with the hack id. Ad rows request their ad when the holder is built, not
 * on bind.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.waterfall

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.NativeAppInstallAd
import com.google.android.gms.ads.formats.NativeAppInstallAdView
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.Logger
import com.thefinestartist.Base

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.flow.hackfull.activity.HackFullActivity
import io.cynetro.lifehacks_.flow.parent.fragments.mainFragmentWithTabs.BannerRecyclerViewAdapter
import io.cynetro.lifehacks_.model.Banner
import io.cynetro.lifehacks_.model.Category
import io.cynetro.lifehacks_.model.Content
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.model.Videos
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.ImageHelper
import io.cynetro.lifehacks_.utils.SettingHackModelForWittyfeed
import io.cynetro.lifehacks_.utils.TypefaceUtil

import kotlinx.android.extensions.LayoutContainer

/**
 * The row kind is carried only in the view type: 0 for the banner, a layout id for ads and image
 * hacks, and the adapter position for every other hack.
 */
class WaterFallHacksRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The three lateinit fields are set only by the three-argument constructor; reading them after
     * using the empty constructor alone throws UninitializedPropertyAccessException.
     */
    private lateinit var hackList: List<HackModel>
    private lateinit var onClick: ((HackModel) -> Unit)
    private lateinit var bannerList: List<Banner>


    /**
     * Leaves every field unset.
     */
    constructor()

    /**
     * Stable ids are turned on here, and getItemId supplies them from the position.
     */
    constructor(hackList: List<HackModel>, bannerList: List<Banner>, onClick: (HackModel) -> Unit) : this() {
        this.hackList = hackList
        this.onClick = onClick
        this.bannerList = bannerList
        setHasStableIds(true)
    }


    /**
     * The row count follows hackList alone; the banner occupies the hack at position 0 rather than
     * adding an extra row.
     */
    override fun getItemCount(): Int {
        return hackList.size
    }

    /**
     * Ids equal positions, so with stable ids on, a row's id changes whenever items ahead of it
     * are inserted or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * onBindViewHolder tests the view type against a literal 0, so BANNER must keep the value 0
     * for banner rows to bind.
     */
    companion object {
        var BANNER = 0
    }


    // Plain hacks use their position as view type.
    override fun getItemViewType(position: Int): Int {
        // Branches are tried in order. For example, a null hackType at position 0 gives the ad
        // layout before the banner test runs, a TEXT_HACK at position 0 gives BANNER, and a
        // TEXT_HACK at position 5 gives 5, which onCreateViewHolder turns into an item_hack card.
        return when {
            // An empty or null hackType is shown as an ad slot; this test also comes first, so the
            // non-null assertions on later branches cannot fail.
            hackList[position].hackType.isNullOrEmpty() -> {
                R.layout.waterfall_ad_app_layout
            }
            position == 0 -> BANNER


            hackList[position].hackType!!.contentEquals(Constants.LOAD_AD) -> {
                R.layout.waterfall_ad_app_layout


            }


            hackList[position].hackType!!.contentEquals(Constants.IMG_HACK) -> {
                R.layout.image_hack
            }
            else -> {
                // Because each plain hack has its own view type, a recycled item_hack holder is
                // only reused for the same position.
                position
            }
        }
    }

    /**
     * Ad holders get nothing here; their content comes from the request started in their init
     * block.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


        // View type 0 is assumed to belong to a ViewHolderBanner, matching what onCreateViewHolder
        // builds for BANNER.
        if (holder.getItemViewType() == 0)


            (holder as WaterFallHacksRecyclerAdapter.ViewHolderHack.ViewHolderBanner).bindData(bannerList)


        else {
            // ViewHolderImageHack is nested in ViewHolderHack, not a subclass of it, so at most
            // one of these two checks matches.
            if (holder is ViewHolderHack)
                holder.bindData(hackList[position], position)
            if (holder is ViewHolderHack.ViewHolderImageHack)
                holder.bindData(hackList[position], position)
        }


    }

    /**
     * Checks run from the banner to ads to image hacks; any view type left over, which means a
     * position, gets the general item_hack card with the adapter's click callback.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == BANNER) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_banner_main, parent, false)
            return (ViewHolderHack.ViewHolderBanner(view))
        }

        if (viewType == R.layout.waterfall_ad_app_layout) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.waterfall_ad_app_layout, parent, false)
            return ViewHolderHack.ViewHolderLoadAd(view)
        }

        if (viewType == R.layout.image_hack) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.image_hack, parent, false)
            return ViewHolderHack.ViewHolderImageHack(view)
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_hack, parent, false)
        return ViewHolderHack(view, onClick)
    }


    /**
     * Only logs the recycled view; the holder's state is not reset.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        Logger.d("onViewRecycled: " + holder.itemView)
    }

    /**
     * General hack card; one layout serves text, text-with-image, multi-image and video hacks, and
     * bindData makes the parts for the current type visible.
     */
    class ViewHolderHack(
        override val containerView: View,
        private val onClick: (HackModel) -> Unit
    ) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        // YouTube links are kept; other image links point to their .webp copy.
        private fun changeUrl(url: String): String {
            if (url.contains("youtube"))
                return url
            else {
                // guessFileName derives a file name from the URL's last path part, for example
                // "photo.jpg".
                val fileName = URLUtil.guessFileName(url, null, null)


                // With "photo.jpg" the last dot is at index 5, so s1 is "photo" and the result is
                // the .webp address for "photo" on the fixed media host. A name with no dot gives
                // -1 here, and substring then throws.
                val i = fileName.lastIndexOf(".")
                val s1 = fileName.substring(0, i)
                return "https://media.example/$s1.webp"
            }


        }

        /**
         * Only the branch for the current hackType fills in views; a type matching none of the
         * four constants leaves the card as inflated but still gets the click listener.
         */
        fun bindData(hack: HackModel, position: Int) {

            // Returning here also skips the click listener, so cards without a type cannot be
            // tapped.
            if (hack.hackType.isNullOrEmpty())
                return
            else {
                when (hack.hackType) {
                    Constants.TEXT_IMG_HACK -> {
                        containerView.findViewById<TextView>(R.id.hackText).visibility =
                            View.VISIBLE
                        // The Gson round trip turns contentBody, whatever type it holds, into a
                        // typed Content array; a null contentBody serializes to "null" and parses
                        // back to null, which the safe calls below absorb.
                        val contents =
                            Gson().fromJson(Gson().toJson(hack.contentBody), Array<Content>::class.java)

                        containerView.findViewById<TextView>(R.id.hackText).text =
                            contents?.firstOrNull()?.text

                        containerView.findViewById<TextView>(R.id.hackText).typeface =
                            TypefaceUtil.lightFont


                        // The placeholder shows while the image loads; ALL caches both the source
                        // and the transformed image on disk.
                        val options: RequestOptions = RequestOptions()
                        options.placeholder(R.drawable.placeholder_text).centerCrop().dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)

                        // Requires at least one entry in images, because the first image's URL is
                        // asserted non-null and read by index.
                        Glide.with(Base.getContext())
                            .load(changeUrl(hack.images!!.get(0).url))
                            .apply(options)
                            .listener(object : RequestListener<Drawable> {
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    Logger.d(e?.printStackTrace())
                                    // Returning false lets Glide go on with its own failure
                                    // handling for the target.
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: Drawable?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    dataSource: DataSource?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // Returning false lets Glide set the loaded drawable on the
                                    // ImageView itself.
                                    return false

                                }
                            })
                            .into(containerView.findViewById<ImageView>(R.id.hck_img)!!)
                    }

                    // Text-only hacks get a card tinted with their category's color.
                    Constants.TEXT_HACK -> {
                        containerView.findViewById<LinearLayout>(R.id.textHackLayout)!!.visibility =
                            View.VISIBLE
                        var isPresent = false
                        // Expects the category list stored in Hawk under CATEGORY_DATA; the cast
                        // assumes it was saved as a list of Category.
                        val list = Hawk.get<Any>(Constants.CATEGORY_DATA) as MutableList<Category>
                        // First pass only records whether any stored category matches the hack's
                        // category name.
                        if (list.isNotEmpty())
                            for (category in list) {
                                if (category.category == hack.category.name) {
                                    isPresent = true
                                    break
                                }

                            }
                        // The second pass tints the card for every match, so if two stored
                        // categories share the name, the later one's color is what stays. With no
                        // match, a fixed fallback color is used.
                        if (isPresent) {
                            for (i in list.indices)
                                if (list[i].category == hack.category.name)
                                    containerView.findViewById<CardView>(R.id.background_hackv)
                                        .setCardBackgroundColor(
                                            Color.parseColor(
                                                list[i].color
                                            )
                                        )
                        } else
                            containerView.findViewById<CardView>(R.id.background_hackv)
                                .setCardBackgroundColor(Color.parseColor("#ddbb52"))
                        containerView.findViewById<TextView>(R.id.hackCategory)!!.text =
                            hack.category.name
                        containerView.findViewById<TextView>(R.id.hackCategory)!!.typeface =
                            TypefaceUtil.boldFont
                        // Same Gson round trip as above; only the first Content's text is shown,
                        // and an empty array is caught rather than crashing the bind.
                        val contents =
                            Gson().fromJson(Gson().toJson(hack.contentBody), Array<Content>::class.java)

                        if (contents !=null)
                        try {
                            containerView.findViewById<TextView>(R.id.hackTextSimple)!!.text =
                                contents[0].text
                        } catch (e: ArrayIndexOutOfBoundsException) {
                            e.printStackTrace()
                        }

                        containerView.findViewById<TextView>(R.id.hackTextSimple)!!.typeface =
                            TypefaceUtil.lightFont
                                              }

                    // Multi-image hacks show the multi-image icon and load the first image through
                    // ImageHelper.
                    Constants.MUL_HACK -> {
                        containerView.findViewById<LinearLayout>(R.id.mulIcon)!!.visibility =
                            View.VISIBLE

                        ImageHelper.loadImage(
                            containerView.findViewById<ImageView>(
                                R.id.hackImageView
                            )!!, hack.images!!.get(0).url, null
                        )
                    }
                    // The play icon and text view are made visible before the video check, so a
                    // hack with no usable video still shows them, empty.
                    Constants.VIDEO_HACK -> {
                        containerView.findViewById<AppCompatImageView>(R.id.youtube_button)!!.visibility =
                            View.VISIBLE
                        containerView.findViewById<TextView>(R.id.hackText).visibility =
                            View.VISIBLE
                        val videos = Gson().fromJson(Gson().toJson(hack.videos), Array<Videos>::class.java)
                        // Everything below needs a non-empty URL on the first video; otherwise no
                        // text, category or thumbnail is bound.
                        if (videos != null && videos.isNotEmpty() && videos[0].url.isNotEmpty()) {
                            val contents = Gson().fromJson(
                                Gson().toJson(hack.contentBody),
                                Array<Content>::class.java
                            )


                            if (contents != null)
                                try {
                                    containerView.findViewById<TextView>(R.id.hackText)!!.text =
                                        contents[0].text
                                    containerView.findViewById<TextView>(R.id.hackText)!!.typeface =
                                        TypefaceUtil.lightFont
                                } catch (e: ArrayIndexOutOfBoundsException) {
                                    e.printStackTrace()
                                }

                            containerView.findViewById<TextView>(R.id.hackCategory)!!.text =
                                hack.category.name
                            containerView.findViewById<TextView>(R.id.hackCategory)!!.typeface =
                                TypefaceUtil.boldFont


                            // The thumbnail address joins the YouTube image host, the first
                            // video's URL after removeChar, and "/0.jpg"; the same string is built
                            // again for the Glide load below.
                            Logger.d("https://img.youtube.com/vi/" + SettingHackModelForWittyfeed.removeChar(
                                videos[0].url
                            )
                                    + "/0.jpg")
                            val options: RequestOptions = RequestOptions()
                            options.placeholder(R.drawable.placeholder_text).centerCrop()
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)

                            Glide.with(Base.getContext())
                                .load(
                                    "https://img.youtube.com/vi/" + SettingHackModelForWittyfeed.removeChar(
                                        videos[0].url
                                    )
                                        + "/0.jpg"
                                )
                                .apply(options)
                                .listener(object : RequestListener<Drawable> {
                                    override fun onLoadFailed(
                                        e: GlideException?,
                                        model: Any?,
                                        target: Target<Drawable>?,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        Logger.d(e?.printStackTrace())
                                        return false
                                    }

                                    override fun onResourceReady(
                                        resource: Drawable?,
                                        model: Any?,
                                        target: Target<Drawable>?,
                                        dataSource: DataSource?,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        return false
                                    }
                                })
                                .into(containerView.findViewById<ImageView>(R.id.hck_img)!!)

                        }

                    }
                }
            }
            // The listener is set anew on each bind, replacing the one from an earlier bind of
            // this holder.
            containerView.setOnClickListener {
                // The full-screen activity can read the tapped hack from Hawk under HACK_VAL, so
                // this put must come before startActivity.
                Hawk.put<HackModel>(Constants.HACK_VAL, hack)
                // transitionName exists only from Lollipop on, hence the version check; the hack
                // id is used as the shared-element name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    containerView.findViewById<ImageView>(R.id.hackImageView).transitionName =
                        hack.hid
                val intent = Intent(Base.getContext(), HackFullActivity::class.java)
                intent.putExtra(Constants.LOAD_KEY, "")
                intent.putExtra(Constants.ID, hack.hid)
                intent.putExtra(Constants.CARD_ID, 101)
                intent.putExtra(Constants.MAP_FROM_ID, true)
                intent.putExtra(Constants.LOAD_MORE, true)
                // The activity is started from Base.getContext() rather than from an Activity, and
                // Android requires FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                Base.getContext().startActivity(intent)
            }
        }

        /**
         * Native app-install ad row; it has no bindData, so the adapter never passes it a hack.
         */
        class ViewHolderLoadAd(override val containerView: View) :
            RecyclerView.ViewHolder(containerView), LayoutContainer {
            /**
             * Each ad holder the RecyclerView creates fires one ad request; rebinding a recycled
             * holder does not fire another.
             */
            init {
                loadAd()
            }


            /**
             * Builds an AdLoader for app-install ads with muted video and a failure listener, then
             * sends one default AdRequest.
             */
            private fun loadAd() {

                // The ad unit id comes from Constants.getTestAdId().
                val builder: AdLoader.Builder =
                    AdLoader.Builder(Base.getContext(), Constants.getTestAdId())
                builder.forAppInstallAd(object : NativeAppInstallAd.OnAppInstallAdLoadedListener {
                    override fun onAppInstallAdLoaded(nativeAppInstallAd: NativeAppInstallAd?) {
                    }


                })

                // Video in the ad starts muted; the options reach the loader through
                // withNativeAdOptions.
                val videoOptions =
                    VideoOptions.Builder()
                        .setStartMuted(true)
                        .build()

                val adOptions =
                    NativeAdOptions.Builder()
                        .setVideoOptions(videoOptions)
                        .build()
                builder.withNativeAdOptions(adOptions)


                // A failed load only logs the error code; the row stays as inflated.
                val adLoader = builder.withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(errorCode: Int) {
                        try {
                            Logger.d(errorCode)
                        } catch (e: NullPointerException) {
                            Logger.d(e.message)
                        }

                    }
                }).build()


                val adRequest = AdRequest.Builder().build()
                adLoader.loadAd(adRequest)
            }

            /**
             * Copies the ad's assets into the NativeAppInstallAdView's asset views, then hands the
             * ad to the view and hides the preAd text.
             */
            private fun populateAppInstallAdView(
                nativeAppInstallAd: NativeAppInstallAd,
                adView: NativeAppInstallAdView
            ) {

                val videoController = nativeAppInstallAd.videoController

                // The VideoController calls this object's methods on video lifecycle events.
                videoController.videoLifecycleCallbacks =
                    object : VideoController.VideoLifecycleCallbacks() {
                    }

                // Each asset view has to be registered on the ad view before setNativeAd is
                // called.
                adView.headlineView = adView.findViewById(R.id.appinstall_headline)
                adView.bodyView = adView.findViewById(R.id.appinstall_body)
                adView.callToActionView = adView.findViewById(R.id.appinstall_call_to_action)
                adView.iconView = adView.findViewById(R.id.appinstall_app_icon)
                adView.priceView = adView.findViewById(R.id.appinstall_price)
                adView.storeView = adView.findViewById(R.id.appinstall_store)

                (adView.headlineView as TextView).text = nativeAppInstallAd.headline
                (adView.headlineView as TextView).typeface =
                    TypefaceUtil.lightFont

                (adView.bodyView as TextView).text = nativeAppInstallAd.body
                (adView.bodyView as TextView).typeface =
                    TypefaceUtil.lightFont

                (adView.callToActionView as Button).text = nativeAppInstallAd.callToAction
                (adView.callToActionView as Button).typeface =
                    TypefaceUtil.lightFont

                (adView.iconView as ImageView).setImageDrawable(nativeAppInstallAd.icon.drawable)

                val mediaView = adView.findViewById<View>(R.id.appinstall_media) as MediaView
                val mainImageView = adView.findViewById<View>(R.id.appinstall_image) as ImageView
                adView.mediaView = mediaView

                // With no price the view is set INVISIBLE, so it still takes up its space in the
                // layout.
                if (nativeAppInstallAd.price == null) {
                    adView.priceView.visibility = View.INVISIBLE
                } else {
                    adView.priceView.setVisibility(View.VISIBLE)
                    (adView.priceView as TextView).text = nativeAppInstallAd.price


                    (adView.priceView as TextView).typeface =
                        TypefaceUtil.lightFont
                }

                // Same rule as price: a missing store name hides the view but keeps its space.
                if (nativeAppInstallAd.store == null) {
                    adView.storeView.setVisibility(View.INVISIBLE)
                } else {

                    adView.storeView.setVisibility(View.VISIBLE)

                    (adView.storeView as TextView).text = nativeAppInstallAd.store
                    (adView.storeView as TextView).typeface =
                        TypefaceUtil.lightFont
                }

                // setNativeAd links the ad object to this view so the SDK can track it and handle
                // taps.
                adView.setNativeAd(nativeAppInstallAd)

                // preAd is this holder's own placeholder text, removed from layout once real ad
                // content is in place.
                containerView.findViewById<TextView>(R.id.preAd).visibility = View.GONE

            }


        }


        /**
         * Banner row: a horizontal, paging carousel of banners inside the first list row.
         */
        class ViewHolderBanner(override val containerView: View) :
            RecyclerView.ViewHolder(containerView), LayoutContainer {

            fun bindData(bannerList: List<Banner>) {

                // With an empty list nothing is set, so the inner RecyclerView keeps whatever
                // adapter it had before.
                if (bannerList.isNotEmpty()) {
                    // indexOf returns the first equal banner, so equal duplicates all open with
                    // the index of the first one. The index goes to the fullbanners
                    // HackFullActivity, a different class from the imported one.
                    val dataAdapter = BannerRecyclerViewAdapter(bannerList, onClick = {
                        val position = bannerList.indexOf(it)

                        val intent = Intent(
                            Base.getContext(),
                            io.cynetro.lifehacks_.flow.parent.fragments.waterfall.fullbanners.HackFullActivity::class.java
                        )
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.putExtra(Constants.CLICKED_HACK_ID, position)
                        Base.getContext().startActivity(intent)
                    })

                    // The layout manager and adapter are replaced on each bind, which resets the
                    // carousel's scroll position.
                    containerView.findViewById<RecyclerView>(R.id.bannerListRecycler).layoutManager =
                        LinearLayoutManager(
                            Base.getContext(),
                            LinearLayoutManager.HORIZONTAL,
                            false
                        )


                    containerView.findViewById<RecyclerView>(R.id.bannerListRecycler).adapter =
                        dataAdapter
                    // PagerSnapHelper snaps one banner at a time. A second bind attaches a new
                    // helper while the first one's fling listener is still set, which the library
                    // rejects with IllegalStateException; the catch swallows that.
                    try {
                        val snapHelper = PagerSnapHelper()
                        snapHelper.attachToRecyclerView(containerView.findViewById<RecyclerView>(R.id.bannerListRecycler))
                    } catch (e: Exception) {
                    }

                }


            }

        }


        /**
         * Image-only hack card, created only for the image_hack view type.
         */
        class ViewHolderImageHack(override val containerView: View) :
            RecyclerView.ViewHolder(containerView), LayoutContainer {


            /**
             * Loading happens only for IMG_HACK, yet any non-empty type still gets the click
             * listener below.
             */
            fun bindData(hack: HackModel, position: Int) {

                if (hack.hackType.isNullOrEmpty()) return
                else {
                    // Requires at least one image, because the first image's URL is read without a
                    // check.
                    if (hack.hackType == Constants.IMG_HACK) {
                        ImageHelper.loadHackImage(
                            containerView.findViewById<ImageView>(
                                R.id.hackImageView
                            )!!, hack.images!!.get(0).url,
                            hack.hackType
                        )
                    }
                }



                // Uses the same click path as the general card: the hack is stored in Hawk under
                // HACK_VAL, then HackFullActivity starts with the hack id and
                // FLAG_ACTIVITY_NEW_TASK.
                containerView.setOnClickListener {
                    Hawk.put<HackModel>(Constants.HACK_VAL, hack)



                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        containerView.findViewById<ImageView>(R.id.hackImageView).transitionName =
                            hack.hid
                    val intent = Intent(Base.getContext(), HackFullActivity::class.java)
                    intent.putExtra(Constants.LOAD_KEY, "")
                    intent.putExtra(Constants.ID, hack.hid)
                    intent.putExtra(Constants.CARD_ID, 101)
                    intent.putExtra(Constants.MAP_FROM_ID, true)
                    intent.putExtra(Constants.LOAD_MORE, true)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    Base.getContext().startActivity(intent)
                }

            }


        }


    }
}
