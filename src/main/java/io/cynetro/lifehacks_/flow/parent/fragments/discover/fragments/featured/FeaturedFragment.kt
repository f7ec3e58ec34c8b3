/*
 * Builds the Featured screen of the discover section. On view creation it asks the presenter for
 * four hack lists, a tag cloud and, when allowed, a game list. The presenter answers through the
 * View contract methods, which fill and reveal each section. Each hack section gets a horizontal
 * list, a capitalized title and a MORE link that opens the full list keyed by its list constant,
 * and a native ad block loads on its own when the featured ad flag is on. The hack sections also
 * compare titles saved in Prefs with stored check copies and post an EventBus event that puts a
 * dot on the discover tab; every one of these methods reads views through requireView(), so it
 * only works while the fragment's view exists.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.discover.fragments.featured

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.orhanobut.logger.Logger
import com.thefinestartist.Base

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.flow.game.activity.GamePlayActivity
import io.cynetro.lifehacks_.flow.parent.fragments.discover.activities.SearchActivity
import io.cynetro.lifehacks_.flow.parent.fragments.discover.fragments.featured.featuredActivity.FeaturedHackFullActivity
import io.cynetro.lifehacks_.model.Game
import io.cynetro.lifehacks_.model.TagDetail
import io.cynetro.lifehacks_.mvp.BaseMvpFragment
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.FireBaseAnalyticsHelper
import io.cynetro.lifehacks_.utils.ImageHelper
import io.cynetro.lifehacks_.utils.Prefs
import io.cynetro.lifehacks_.utils.SpacesItemDecoration
import io.cynetro.lifehacks_.utils.TypefaceUtil
import io.cynetro.lifehacks_.utils.events.ShowDotOnDiscoverEvent

import org.greenrobot.eventbus.EventBus

/**
 * Plays the View role of an MVP pair: onViewCreated sends requests to the presenter, and the
 * presenter's results come back through the overridden show and set methods.
 */
class FeaturedFragment : BaseMvpFragment<FeaturedFragmentContract.View, FeaturedFragmentPresenter>(), FeaturedFragmentContract.View {

    override var mPresenter: FeaturedFragmentPresenter = FeaturedFragmentPresenter()
    /**
     * These five fields each hold the adapter built by the matching show method; a new call to
     * that method replaces the previous adapter.
     */
    private var firstAdapter: FeaturedHacksRecyclerAdapter? = null
    private var secondAdapter: FeaturedHacksRecyclerAdapter? = null
    private var thirdAdapter: FeaturedHacksRecyclerAdapter? = null
    private var fourthAdapter: FeaturedHacksRecyclerAdapter? = null
    private var fifthAdapter: FeaturedGameRecyclerAdapter? = null

    /**
     * Header icon that setTagCloud loads into the tag cloud section.
     */
    private val url = "https://assets.example/icons/hashtag.png"


    /**
     * Builds and shows the dialog opened from the ad section's explanation link; it is cancelable,
     * so both back and the close button dismiss it.
     */
    private fun showCustomDialog(context: Context) {

        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_light)
        dialog.setCancelable(true)
        val lp = WindowManager.LayoutParams()
        // The window's current attributes are copied so that only width and height change from the
        // dialog's defaults.
        lp.copyFrom(dialog.window!!.attributes)
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        val exitButton = dialog.findViewById<ImageButton>(R.id.featured_bt_close)
        exitButton.setOnClickListener {
            dialog.dismiss()

        }

        dialog.show()

        // The copied attributes, with both sizes set to wrap content, are applied after show(), so
        // the shown window uses them.
        dialog.window!!.attributes = lp


    }

    /**
     * Starts an asynchronous native ad request, then at once reveals and labels the ad header. The
     * ad content is filled only when the loader's callback delivers an ad. It reads views with
     * requireView(), so the view must already exist.
     */
    fun loadad() {
        // Local helper that binds a delivered ad's fields to the asset views inside the ad layout,
        // then hides the placeholder text.
        fun populateAppInstallAdView(nativeAppInstallAd: UnifiedNativeAd,
                                     adView: UnifiedNativeAdView) {
            val vc = nativeAppInstallAd.videoController
            // The callbacks object is empty, so no video lifecycle event triggers any action.
            vc.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {


            })

            // Each asset view is registered on the ad view before setNativeAd, so the SDK can tie
            // clicks and impressions to these views.
            adView.headlineView = adView.findViewById(R.id.appinstall_headline)
            adView.bodyView = adView.findViewById(R.id.appinstall_body)
            adView.callToActionView = adView.findViewById(R.id.appinstall_call_to_action)
            adView.iconView = adView.findViewById(R.id.appinstall_app_icon)
            adView.priceView = adView.findViewById(R.id.appinstall_price)
            adView.storeView = adView.findViewById(R.id.appinstall_store)

            (adView.headlineView as TextView).text = nativeAppInstallAd.headline
            (adView.headlineView as TextView).typeface = TypefaceUtil.lightFont
            (adView.bodyView as TextView).text = nativeAppInstallAd.body
            (adView.bodyView as TextView).typeface = TypefaceUtil.lightFont
            (adView.callToActionView as Button).text = nativeAppInstallAd.callToAction
            (adView.callToActionView as Button).typeface = TypefaceUtil.lightFont
            (adView.iconView as ImageView).setImageDrawable(
                    nativeAppInstallAd.getIcon().getDrawable())

            // The media view is cropped to fill its bounds and registered on the ad view like the
            // other assets.
            val mediaView = adView.findViewById<MediaView>(R.id.appinstall_media)
            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            adView.setMediaView(mediaView)

            if (nativeAppInstallAd.getPrice() == null) {
                adView.priceView.visibility = View.GONE
            } else {
                adView.priceView.visibility = View.GONE
                (adView.priceView as TextView).text = nativeAppInstallAd.getPrice()
                (adView.priceView as TextView).typeface = TypefaceUtil.lightFont
            }

            if (nativeAppInstallAd.getStore() == null) {
                adView.storeView.visibility = View.GONE
            } else {
                adView.storeView.visibility = View.GONE
                (adView.storeView as TextView).text = nativeAppInstallAd.getStore()
                (adView.storeView as TextView).typeface = TypefaceUtil.lightFont

            }

            // setNativeAd comes last, after all asset views are assigned and filled.
            adView.setNativeAd(nativeAppInstallAd)
            // The placeholder is hidden only once an ad has been bound; when loading fails it
            // stays visible.
            requireView().findViewById<TextView>(R.id.preAd).visibility = View.GONE
        }

        // The loader uses the application context from Base. The callback may arrive after the
        // fragment's view is gone, when requireView() throws; the empty catch then drops that ad,
        // along with any exception raised while populating it.
        val adLoader = AdLoader.Builder(Base.getContext(), Constants.getTestAdId()).forUnifiedNativeAd {
            try {
                val unifiedNativeAdView = requireView().findViewById<UnifiedNativeAdView>(R.id.nativeAppInstallAd)
                populateAppInstallAdView(it, unifiedNativeAdView)
            } catch (e: Exception) {
            }
        }.withAdListener(object : AdListener() {
            // Receives only a numeric error code. It logs and changes no UI, so the header shown
            // below stays visible together with the placeholder.
            override fun onAdFailedToLoad(errorCode: Int) {
                // Handle the failure by logging, altering the UI, and so on.

                Log.e("MainActivity", "The previous native ad failed to load. Attempting to" + " load another.")
                // If Logger throws a NullPointerException, its message is logged instead.
                try {
                    Logger.d(errorCode)
                } catch (e: NullPointerException) {
                    Logger.d(e.message)
                }


            }
        }).withNativeAdOptions(NativeAdOptions.Builder()
                // Methods in the NativeAdOptions.Builder class can be
                // used here to specify individual options settings.
                .setImageOrientation(NativeAdOptions.ORIENTATION_LANDSCAPE)
                .build()).build()

        // loadAd returns immediately, so the header setup below runs before any ad arrives.
        adLoader.loadAd(AdRequest.Builder().build())
        // The header row is shown whether or not the ad later loads.
        val llAd = requireView().findViewById<LinearLayout>(R.id.ll_ad)
        llAd.visibility = View.VISIBLE
        val adIcon = requireView().findViewById<ImageView>(R.id.ad_icon)
        ImageHelper.urlToImageView(adIcon, "https://assets.example/icons/sponsored.png")

        requireView().findViewById<TextView>(R.id.ad_title).text = "Sponsored"
        requireView().findViewById<TextView>(R.id.ad_title).typeface = TypefaceUtil.lightFont
        requireView().findViewById<TextView>(R.id.ad_more).typeface = TypefaceUtil.boldFont
        requireView().findViewById<TextView>(R.id.ad_more).text = getString(R.string.why_ads)
        // Tapping the explanation text opens the dialog built by showCustomDialog, using the
        // fragment's own context.
        requireView().findViewById<TextView>(R.id.ad_more).setOnClickListener {

            showCustomDialog((requireContext()))
        }


    }

    /**
     * Inflates without attaching; the fragment machinery adds the returned view to the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_featured, container,
                false)
    }


    /**
     * Runs after onCreateView has returned the view, so the presenter callbacks triggered here can
     * reach views through requireView().
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        mPresenter.loadFeaturedData()
        mPresenter.loadTagCloud()
        // Games are requested only when both the connectivity check and the game flag pass;
        // otherwise the fifth section keeps its layout visibility.
        if (Constants.checkInternetConnection() && Constants.ALLOW_GAME_ZOP) {
            mPresenter.loadGame()
        }
        // The ad container's visibility follows the flag, and loadad runs only when the flag is
        // on.
        if (Constants.FEATURED_AD_DISPLAY) {
            requireView().findViewById<View>(R.id.featured_ad_ll).visibility = View.VISIBLE
            loadad()
        } else {
            Logger.d("featured L" + Constants.FEATURED_AD_DISPLAY)
            requireView().findViewById<View>(R.id.featured_ad_ll).visibility = View.GONE

        }

        // Logs one analytics event each time the view is created.
        FireBaseAnalyticsHelper.getInstance().logEvent("explore_featured", "explore_featured", "app_sections")
    }

    /**
     * Fills up to four tag cards from the first four list entries. The list must hold at least
     * four entries: indexes 0 to 3 are read without a size check, and a shorter list throws
     * IndexOutOfBoundsException.
     */
    override fun setTagCloud(tagCloudList: MutableList<TagDetail>) {
        requireView().findViewById<LinearLayout>(R.id.ll_cloud).visibility = View.VISIBLE
        ImageHelper.urlToImageView(requireView().findViewById(R.id.iconCloud), url)
        requireView().findViewById<TextView>(R.id.titleCloud).typeface = TypefaceUtil.lightFont
        // A card is shown only if both its name and its image are non-empty; otherwise it keeps
        // the layout's visibility. Example: an entry with name "diy" and an image set shows a card
        // labelled "#diy".
        if (tagCloudList[0].tagcloudName.isNotEmpty() && tagCloudList[0].tagcloudImage.isNotEmpty()) {
            requireView().findViewById<CardView>(R.id.tag1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tagCloudName1).text = "#" + tagCloudList[0].tagcloudName
            requireView().findViewById<TextView>(R.id.tagCloudName1).typeface = TypefaceUtil.lightFont
            val tagCloudImage = requireView().findViewById<ImageView>(R.id.tagCloudImage1)
            ImageHelper.loadTagImage(tagCloudImage, tagCloudList[0].tagcloudImage)
            // The click handler captures this call's list, so it searches with the name from entry
            // 0 as it was passed here.
            requireView().findViewById<CardView>(R.id.tag1).setOnClickListener {

                val intent = Intent(context, SearchActivity::class.java)
                // FLAG_ACTIVITY_NEW_TASK is set even though the launch goes through the fragment's
                // own startActivity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Passes the name without the hash sign, with TAG_CLOUD as the load key, so the
                // search screen receives both the term and its source.
                intent.putExtra(Constants.LOAD_SEARCH, tagCloudList[0].tagcloudName)
                intent.putExtra(Constants.LOAD_KEY, Constants.TAG_CLOUD)
                startActivity(intent)
                FireBaseAnalyticsHelper.getInstance().logEvent("explore_featured_tag", "explore_featured_tag", "app_sections")
            }
        }
        // Same steps as the first card, using entry 1 and the tag2 views.
        if (tagCloudList[1].tagcloudName.isNotEmpty() && tagCloudList[1].tagcloudImage.isNotEmpty()) {
            requireView().findViewById<CardView>(R.id.tag2).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tagCloudName2).text = "#" + tagCloudList[1].tagcloudName
            requireView().findViewById<TextView>(R.id.tagCloudName2).typeface = TypefaceUtil.lightFont
            val tagCloudImage = requireView().findViewById<ImageView>(R.id.tagCloudImage2)
            ImageHelper.loadTagImage(tagCloudImage, tagCloudList[1].tagcloudImage)
            requireView().findViewById<CardView>(R.id.tag2).setOnClickListener {

                val intent = Intent(context, SearchActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra(Constants.LOAD_SEARCH, tagCloudList[1].tagcloudName)
                intent.putExtra(Constants.LOAD_KEY, Constants.TAG_CLOUD)
                startActivity(intent)
                FireBaseAnalyticsHelper.getInstance().logEvent("explore_featured_tag", "explore_featured_tag", "app_sections")
            }
        }
        // Same steps as the first card, using entry 2 and the tag3 views.
        if (tagCloudList[2].tagcloudName.isNotEmpty() && tagCloudList[2].tagcloudImage.isNotEmpty()) {
            requireView().findViewById<CardView>(R.id.tag3).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tagCloudName3).text = "#" + tagCloudList[2].tagcloudName
            requireView().findViewById<TextView>(R.id.tagCloudName3).typeface = TypefaceUtil.lightFont
            val tagCloudImage = requireView().findViewById<ImageView>(R.id.tagCloudImage3)
            ImageHelper.loadTagImage(tagCloudImage, tagCloudList[2].tagcloudImage)
            requireView().findViewById<CardView>(R.id.tag3).setOnClickListener {


                val intent = Intent(context, SearchActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra(Constants.LOAD_SEARCH, tagCloudList[2].tagcloudName)
                intent.putExtra(Constants.LOAD_KEY, Constants.TAG_CLOUD)
                startActivity(intent)
                FireBaseAnalyticsHelper.getInstance().logEvent("explore_featured_tag", "explore_featured_tag", "app_sections")
            }
        }
        // Same steps as the first card, using entry 3 and the tag4 views.
        if (tagCloudList[3].tagcloudName.isNotEmpty() && tagCloudList[3].tagcloudImage.isNotEmpty()) {
            requireView().findViewById<CardView>(R.id.tag4).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tagCloudName4).text = "#" + tagCloudList[3].tagcloudName
            requireView().findViewById<TextView>(R.id.tagCloudName4).typeface = TypefaceUtil.lightFont
            val tagCloudImage = requireView().findViewById<ImageView>(R.id.tagCloudImage4)
            ImageHelper.loadTagImage(tagCloudImage, tagCloudList[3].tagcloudImage)
            requireView().findViewById<CardView>(R.id.tag4).setOnClickListener {

                val intent = Intent(context, SearchActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra(Constants.LOAD_SEARCH, tagCloudList[3].tagcloudName)
                intent.putExtra(Constants.LOAD_KEY, Constants.TAG_CLOUD)
                startActivity(intent)
                FireBaseAnalyticsHelper.getInstance().logEvent("explore_featured_tag", "explore_featured_tag", "app_sections")

            }
        }

        // Sets the header font again to the same value assigned at the top of the method.
        requireView().findViewById<TextView>(R.id.titleCloud).typeface = TypefaceUtil.lightFont
    }


    /**
     * Shows the games row. Unlike the hack sections, it uses a fixed icon and title and does no
     * title-change check.
     */
    override fun showFifthFeatured(hackList: List<Game>) {
        requireView().findViewById<LinearLayout>(R.id.ll_fifth).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.fifthRecycler).visibility = View.VISIBLE


        ImageHelper.urlToImageView(requireView().findViewById<ImageView>(R.id.icon5), "https://assets.example/icons/game.png")

        requireView().findViewById<TextView>(R.id.title5).text = "Play Games"

        requireView().findViewById<TextView>(R.id.title5).typeface = TypefaceUtil.lightFont
        requireView().findViewById<TextView>(R.id.more5).typeface = TypefaceUtil.boldFont
        requireView().findViewById<TextView>(R.id.more5).text = "MORE"
        val context = requireContext()

        // The game adapter receives the list and the fragment's context; its click lambda is
        // empty.
        fifthAdapter = FeaturedGameRecyclerAdapter(hackList, context) {

        }


        // A horizontal, non-reversed layout, so the games run from left to right.
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val spacingInPixels = resources.getDimensionPixelSize(R.dimen.one_dp)
        // Adds one decoration per call, spaced by R.dimen.one_dp; if the method runs again on the
        // same view, another decoration is added on top.
        requireView().findViewById<RecyclerView>(R.id.fifthRecycler).addItemDecoration(SpacesItemDecoration(spacingInPixels))
        requireView().findViewById<RecyclerView>(R.id.fifthRecycler).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.fifthRecycler).isNestedScrollingEnabled = true
        requireView().findViewById<RecyclerView>(R.id.fifthRecycler).adapter = fifthAdapter

        requireView().findViewById<TextView>(R.id.more5).setOnClickListener {

            // Launches from the application context held by Base, which is why
            // FLAG_ACTIVITY_NEW_TASK is set: starting an activity from a non-activity context
            // requires that flag.
            val intent = Intent(Base.getContext(), GamePlayActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            Base.getContext().startActivity(intent)
        }

    }


    /**
     * Fills the first hack section and its MORE link, then checks whether the first section's
     * stored title changed so it can raise the discover dot.
     */
    override fun showFirstFeatured(hackList: List<io.cynetro.lifehacks_.model.HackModel>, image: String, title: String) {


        requireView().findViewById<LinearLayout>(R.id.ll_first).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.firstRecycler).visibility = View.VISIBLE

        ImageHelper.urlToImageView(requireView().findViewById<ImageView>(R.id.icon1), image)
        // Capitalizes only the first character, so "kitchen tips" becomes "Kitchen tips". The
        // title needs at least one character, because an empty title makes substring(0, 1) throw
        // StringIndexOutOfBoundsException.
        requireView().findViewById<TextView>(R.id.title1).text = title.substring(0, 1).toUpperCase() + title.substring(1)

        requireView().findViewById<TextView>(R.id.title1).typeface = TypefaceUtil.lightFont
        requireView().findViewById<TextView>(R.id.more1).typeface = TypefaceUtil.boldFont
        requireView().findViewById<TextView>(R.id.more1).text = "MORE"


        // FIRST_LIST tags this adapter, and the same constant becomes the load key of the MORE
        // intent.
        firstAdapter = FeaturedHacksRecyclerAdapter(hackList, Constants.FIRST_LIST) {

        }


        // The layout manager is horizontal and not reversed, so the first hack appears at the
        // left.
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val spacingInPixels = resources.getDimensionPixelSize(R.dimen.one_dp)
        requireView().findViewById<RecyclerView>(R.id.firstRecycler).addItemDecoration(SpacesItemDecoration(spacingInPixels))
        requireView().findViewById<RecyclerView>(R.id.firstRecycler).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.firstRecycler).isNestedScrollingEnabled = true
        requireView().findViewById<RecyclerView>(R.id.firstRecycler).adapter = firstAdapter

        requireView().findViewById<TextView>(R.id.more1).setOnClickListener {

            // Passes the unmodified title, hack id 0 and FIRST_LIST as the load key, starting from
            // the application context with FLAG_ACTIVITY_NEW_TASK.
            val intent = Intent(Base.getContext(), FeaturedHackFullActivity::class.java)
            intent.putExtra("Featured_title", title)
            intent.putExtra(Constants.CLICKED_HACK_ID, 0)
            intent.putExtra(Constants.LOAD_KEY, Constants.FIRST_LIST)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            Base.getContext().startActivity(intent)
        }

        // Show the discover dot when the stored title changed

        try {
            // Compares the title saved under TITLE_1 with the copy under TITLE_1_FOR_CHECK.
            // Example: stored "Kitchen" and check "Garden" differ, so the dot event is posted and
            // "Kitchen" is copied into the check key. The next call finds the two equal and posts
            // nothing.
            val pref = Prefs.getString(Constants.TITLE_1, "")
            val pref2 = Prefs.getString(Constants.TITLE_1_FOR_CHECK, "")
            // A null from either read makes !! throw; the catch below prints the stack trace, and
            // no event is posted.
            if (!pref!!.contentEquals(pref2!!)) {

                // In this section the event is posted before the check copy is written; the third
                // and fourth sections write first.
                EventBus.getDefault().post(ShowDotOnDiscoverEvent())
                Prefs.putString(Constants.TITLE_1_FOR_CHECK, pref)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Same flow as showFirstFeatured for the fourth section, using ll_fourth, FOURTH_LIST and the
     * TITLE_4 keys.
     */
    override fun showFourthFeatured(hackList: List<io.cynetro.lifehacks_.model.HackModel>, image: String, title: String) {


        requireView().findViewById<LinearLayout>(R.id.ll_fourth).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.fourthRecycler).visibility = View.VISIBLE

        ImageHelper.urlToImageView(requireView().findViewById<ImageView>(R.id.icon4), image)
        requireView().findViewById<TextView>(R.id.title4).text = title.substring(0, 1).toUpperCase() + title.substring(1)
        requireView().findViewById<TextView>(R.id.title4).typeface = TypefaceUtil.lightFont
        requireView().findViewById<TextView>(R.id.more4).typeface = TypefaceUtil.boldFont
        requireView().findViewById<TextView>(R.id.more4).text = "MORE"


        fourthAdapter = FeaturedHacksRecyclerAdapter(hackList, Constants.FOURTH_LIST) {

        }

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val spacingInPixels = resources.getDimensionPixelSize(R.dimen.one_dp)
        requireView().findViewById<RecyclerView>(R.id.fourthRecycler).addItemDecoration(SpacesItemDecoration(spacingInPixels))
        requireView().findViewById<RecyclerView>(R.id.fourthRecycler).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.fourthRecycler).isNestedScrollingEnabled = true
        requireView().findViewById<RecyclerView>(R.id.fourthRecycler).adapter = fourthAdapter

        requireView().findViewById<TextView>(R.id.more4).setOnClickListener {

            val intent = Intent(Base.getContext(), FeaturedHackFullActivity::class.java)
            intent.putExtra("Featured_title", title)
            intent.putExtra(Constants.CLICKED_HACK_ID, 0)
            intent.putExtra(Constants.LOAD_KEY, Constants.FOURTH_LIST)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            Base.getContext().startActivity(intent)
        }


        // Show the discover dot when the stored title changed


        try {
            // The check copy is written before the event is posted. Only a TITLE_4 value that
            // differs from TITLE_4_FOR_CHECK triggers the event.
            val pref = Prefs.getString(Constants.TITLE_4, "")
            val pref2 = Prefs.getString(Constants.TITLE_4_FOR_CHECK, "")
            if (!pref!!.contentEquals(pref2!!)) {


                Prefs.putString(Constants.TITLE_4_FOR_CHECK, pref)
                EventBus.getDefault().post(ShowDotOnDiscoverEvent())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same flow as showFirstFeatured for the second section, except that the dot update is
     * delayed.
     */
    override fun showSecondFeatured(hackList: List<io.cynetro.lifehacks_.model.HackModel>, image: String, title: String) {


        requireView().findViewById<LinearLayout>(R.id.ll_second).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.secondRecycler).visibility = View.VISIBLE

        ImageHelper.urlToImageView(requireView().findViewById<ImageView>(R.id.icon2), image)
        requireView().findViewById<TextView>(R.id.title2).text = title.substring(0, 1).toUpperCase() + title.substring(1)
        requireView().findViewById<TextView>(R.id.title2).typeface = TypefaceUtil.lightFont
        requireView().findViewById<TextView>(R.id.more2).typeface = TypefaceUtil.boldFont
        requireView().findViewById<TextView>(R.id.more2).text = "MORE"


        secondAdapter = FeaturedHacksRecyclerAdapter(hackList, Constants.SECOND_LIST) {

        }

        // A horizontal, non-reversed layout, as in the other hack sections.
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val spacingInPixels = resources.getDimensionPixelSize(R.dimen.one_dp)
        requireView().findViewById<RecyclerView>(R.id.secondRecycler).addItemDecoration(SpacesItemDecoration(spacingInPixels))
        requireView().findViewById<RecyclerView>(R.id.secondRecycler).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.secondRecycler).isNestedScrollingEnabled = true
        requireView().findViewById<RecyclerView>(R.id.secondRecycler).adapter = secondAdapter

        requireView().findViewById<TextView>(R.id.more2).setOnClickListener {

            val intent = Intent(Base.getContext(), FeaturedHackFullActivity::class.java)
            intent.putExtra("Featured_title", title)
            intent.putExtra(Constants.CLICKED_HACK_ID, 0)
            intent.putExtra(Constants.LOAD_KEY, Constants.SECOND_LIST)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            Base.getContext().startActivity(intent)
        }


        // Show the discover dot when the stored title changed


        try {


            val pref = Prefs.getString(Constants.TITLE_2, "")
            val pref2 = Prefs.getString(Constants.TITLE_2_FOR_CHECK, "")
            if (!pref!!.contentEquals(pref2!!)) {


                // Both the post and the check write wait 1500 ms. Until then the check key keeps
                // its old value, so a second call inside that window schedules another post.
                // Handler() binds to the calling thread's looper, so this method must run on a
                // thread that has one, such as the main thread.
                Handler().postDelayed(
                        {
                            EventBus.getDefault().post(ShowDotOnDiscoverEvent())
                            Prefs.putString(Constants.TITLE_2_FOR_CHECK, pref)

                        },
                        1500 // value in milliseconds
                )
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same flow as showFirstFeatured for the third section, using ll_third, THIRD_LIST and the
     * TITLE_3 keys.
     */
    override fun showThirdFeatured(hackList: List<io.cynetro.lifehacks_.model.HackModel>, image: String, title: String) {

        requireView().findViewById<LinearLayout>(R.id.ll_third).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.thirdRecycler).visibility = View.VISIBLE


        ImageHelper.urlToImageView(requireView().findViewById<ImageView>(R.id.icon3), image)
        requireView().findViewById<TextView>(R.id.title3).text = title.substring(0, 1).toUpperCase() + title.substring(1)
        requireView().findViewById<TextView>(R.id.title3).typeface = TypefaceUtil.lightFont
        requireView().findViewById<TextView>(R.id.more3).typeface = TypefaceUtil.boldFont
        requireView().findViewById<TextView>(R.id.more3).text = "MORE"


        thirdAdapter = FeaturedHacksRecyclerAdapter(hackList, Constants.THIRD_LIST) {

        }


        // A horizontal, non-reversed layout, so the first hack in the list appears at the left.
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val spacingInPixels = resources.getDimensionPixelSize(R.dimen.one_dp)
        requireView().findViewById<RecyclerView>(R.id.thirdRecycler).addItemDecoration(SpacesItemDecoration(spacingInPixels))
        requireView().findViewById<RecyclerView>(R.id.thirdRecycler).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.thirdRecycler).isNestedScrollingEnabled = true
        requireView().findViewById<RecyclerView>(R.id.thirdRecycler).adapter = thirdAdapter

        requireView().findViewById<TextView>(R.id.more3).setOnClickListener {

            val intent = Intent(Base.getContext(), FeaturedHackFullActivity::class.java)
            intent.putExtra("Featured_title", title)
            intent.putExtra(Constants.CLICKED_HACK_ID, 0)
            intent.putExtra(Constants.LOAD_KEY, Constants.THIRD_LIST)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            Base.getContext().startActivity(intent)
        }


        // Show the discover dot when the stored title changed


        try {

            // As in the fourth section, the check copy is written before the event is posted;
            // equal values post nothing.
            val pref = Prefs.getString(Constants.TITLE_3, "")
            val pref2 = Prefs.getString(Constants.TITLE_3_FOR_CHECK, "")
            if (!pref!!.contentEquals(pref2!!)) {


                Prefs.putString(Constants.TITLE_3_FOR_CHECK, pref)
                EventBus.getDefault().post(ShowDotOnDiscoverEvent())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
