/*
 * Shows hacks as swipeable cards in a ViewPager and a bottom sheet with either similar hacks or
 * the stats of a user-contributed hack. onCreate reads the intent's load key and either asks the
 * presenter for data or reads a list from Hawk; both paths end in showLoadedHacks, which builds
 * the card adapter and picks the starting page. Expanding the sheet asks the presenter for similar
 * hacks, which return through showSimilarHacks, unless a BottomSheetHeadingEvent has switched the
 * screen into user-contributed mode. EventBus events switch pages, set the toolbar title and flip
 * that mode while the activity is registered between onStart/onResume and onPause/onDestroy.
 * Leaving saves the current page in Prefs and may show an interstitial ad.
 */
package io.cynetro.lifehacks_.flow.hackfull.activity

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.elconfidencial.bubbleshowcase.BubbleShowCase
import com.elconfidencial.bubbleshowcase.BubbleShowCaseBuilder
import com.elconfidencial.bubbleshowcase.BubbleShowCaseListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.Logger

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.customviews.CustomToast
import io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.allbookmarks.HacksRecyclerAdapter
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.mvp.BaseMvpActivity
import io.cynetro.lifehacks_.utils.Connectivity
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.FireBaseAnalyticsHelper
import io.cynetro.lifehacks_.utils.InterstitialLoader
import io.cynetro.lifehacks_.utils.Prefs
import io.cynetro.lifehacks_.utils.ToolbarHelper
import io.cynetro.lifehacks_.utils.TypefaceUtil
import io.cynetro.lifehacks_.utils.cardlibrary.CardFragmentPagerAdapter
import io.cynetro.lifehacks_.utils.cardlibrary.ShadowTransformer
import io.cynetro.lifehacks_.utils.events.BottomSheetHeadingEvent
import io.cynetro.lifehacks_.utils.events.StatsOnClickEventHandler
import io.cynetro.lifehacks_.utils.events.SwipeEvent
import io.cynetro.lifehacks_.utils.events.ToolbarTitleEvent
import io.cynetro.lifehacks_.widgets.ViewAnimation

import kotlinx.android.synthetic.main.activity_hack_full.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HackFullActivity : BaseMvpActivity<HackFullContract.View, HackFullPresenter>(), HackFullContract.View {
    /**
     * Assigned only in showLoadedHacks, so addNewHacks must not run before it; reading a lateinit
     * property before assignment throws.
     */
    lateinit var mCardAdapter: CardFragmentPagerAdapter
    /**
     * Assigned near the end of onCreate, after the load branch, and read by the click listeners,
     * the back handler and the event handlers.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    private lateinit var mAdapter: HacksRecyclerAdapter
    /**
     * Page counter for category loading; it starts at 0 for the first request and is raised once
     * each time the pager nears the end of a category list.
     */
    private var offset: Int = 0
    /**
     * Set by the BottomSheetHeadingEvent handler; when true, expanding the sheet shows the stats
     * of the stored hack instead of loading similar hacks.
     */
    private var isUserContributedFullScreen: Boolean = false
    /**
     * Holds the last event that switched on user-contributed mode; it is assigned only in that
     * branch, together with the flag.
     */
    private lateinit var hackmodel: BottomSheetHeadingEvent
    override var mPresenter: HackFullPresenter = HackFullPresenter()

    /**
     * Toolbar offers no direct access to its title view, so this scans the children for a TextView
     * whose text equals the current title and bolds the first match; callers run it after each
     * setTitle.
     */
    private fun applyFontForToolbarTitle(toolbar: Toolbar) {
        for (i in 0 until toolbar.childCount) {
            val view = toolbar.getChildAt(i)
            if (view is TextView) {
                val tv = view
                if (tv.text == toolbar.title) {
                    tv.typeface = TypefaceUtil.boldFont
                    break
                }
            }
        }
    }

    /**
     * Converts dp to pixels with the screen density, for example 2 dp at density 3.0 gives 6f.
     */
    private fun dpToPixels(dp: Int, context: Context): Float = dp * context.resources.displayMetrics.density

    /**
     * Passes the intent's card id, defaulting to 0, along with the new hacks, then notifies the
     * pager so it sees the larger page count.
     */
    override fun addNewHacks(newHacks: List<HackModel>) {
        mCardAdapter.addNewHacks(newHacks, intent.getIntExtra(Constants.CARD_ID, 0))
        mCardAdapter.notifyDataSetChanged()
    }

    /**
     * Pressing back first resets the shared game index; with the sheet expanded it only collapses
     * the sheet, resets the arrows and lists, and returns without leaving.
     */
    override fun onBackPressed() {
        Constants.mFullcard_gameIndex = 0


        if (bottomSheetBehavior.state == 3) {
            arrowUp.visibility = View.VISIBLE
            arrowDown.visibility = View.GONE
            similarHacksV.visibility = View.GONE
            no_data.visibility = View.GONE
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            return
        } else {
            // The page is saved under the category id, so showLoadedHacks can restore it the next
            // time the same category opens; "v" gets the position on every exit.
            if (intent.getStringExtra("cid") != null) {
                Prefs.putInt(intent.getStringExtra("cid"), viewPager.currentItem)
            }
            Prefs.putInt("v", viewPager.currentItem)
            // super.onBackPressed finishes the screen, but the ad check below still runs in this
            // call afterwards.
            super.onBackPressed()
            overridePendingTransition(R.animator.left_to_right, R.animator.right_to_left)
        }


        // This check runs only when back leaves the screen. It needs a loaded ad, the hack-of-the-day
        // flag set in onCreate, and no notification entry; closing the ad clears both flags and
        // finishes the screen.
        if (InterstitialLoader.mInterstitialAd.isLoaded && Constants.HACK_OF_DAY_ON_BACK && !Constants.HACK_OF_DAY_ON_BACK_FROM_NOTIFICATION) {
            InterstitialLoader.mInterstitialAd.show()
            InterstitialLoader.mInterstitialAd.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    Constants.HACK_OF_DAY_ON_BACK = false
                    Constants.HACK_OF_DAY_ON_BACK_FROM_NOTIFICATION = false
                    finish()
                }
            }
        }
    }

    /**
     * Order matters here: the content view must be set before any synthetic view is read, and the
     * load branch can call showLoadedHacks synchronously for the Hawk-backed keys.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val mWindow = window
            mWindow.statusBarColor = ContextCompat.getColor(context, R.color.statusBarColor)
        }
        overridePendingTransition(R.animator.enter, R.animator.exit)
        setContentView(R.layout.activity_hack_full)
        ToolbarHelper.setToolbar(this, "")

        // The title is still empty at this point, so this only bolds a title view whose text is
        // already empty.
        applyFontForToolbarTitle(toolbar_top as Toolbar)
        bottomSheetHeading.typeface = TypefaceUtil.boldFont
        arrowUp.visibility = View.VISIBLE
        // The navigation arrow goes through onBackPressed, so the sheet-collapse, page-save and ad
        // logic apply to it too.
        toolbar_top.setNavigationOnClickListener {
            onBackPressed()
            overridePendingTransition(R.animator.left_to_right, R.animator.right_to_left)
        }
        // Makes sure the shared interstitial exists and starts a load only when none is ready, so
        // an ad may be available by the time back is pressed.
        InterstitialLoader.getInstance(this)

        if (!InterstitialLoader.mInterstitialAd.isLoaded) {
            val mAdRequestBuilder: AdRequest.Builder = AdRequest.Builder()
            InterstitialLoader.mInterstitialAd.loadAd(mAdRequestBuilder.build())
        }


        // Tapping the dimmed background collapses an expanded sheet; in user-contributed mode the
        // sheet layout is also hidden, because there it is only shown on a stats request.
        bg.setOnClickListener {
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                no_data.visibility = View.GONE
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                if (isUserContributedFullScreen) {
                    bottomSheetLayout.visibility = View.GONE
                }
            }
        }

        // loadKey is nullable and is compared with Kotlin's nullable equals, so a missing extra
        // does not throw; it is tested against the keys in order and falls to loadHacks if none
        // matches.
        val loadKey: String? = intent.getStringExtra(Constants.LOAD_KEY)
        if (loadKey.equals(Constants.HACK_DAY)) {
            toolbar_top.setTitle("Hack of the day")
            applyFontForToolbarTitle(toolbar_top as Toolbar)

            bottomSheetLayout.visibility = View.GONE
            mPresenter.loadHackOfTheDay()
            // This flag is one of the conditions the back handler needs before it shows the
            // interstitial.
            Constants.HACK_OF_DAY_ON_BACK = true
        } else if (loadKey.equals(Constants.LOAD_SEARCH)) {
            mPresenter.getLatestSearchData()
        } else if (loadKey.equals(Constants.LOAD_HACKS_CATEGORY)) {
            // offset is still 0 here, so the first category request asks for the first chunk;
            // later chunks come from the page listener in showLoadedHacks.
            mPresenter.loadHacksByCategory(intent.getStringExtra("cid"), offset, false)
        } else if (loadKey.equals(Constants.LOAD_BOOKMARKS_BY_CATEGORY)) {
            mPresenter.loadBookmarksByCategory(intent.getStringExtra(Constants.CATEGORY_DATA))
        } else if (loadKey.equals(Constants.SERVER_BOOKMARKS)) {
            if (intent.getBooleanExtra(Constants.LOAD_TRENDING, false)) {
                mPresenter.getTrendingHacks()
            } else {
                mPresenter.loadBookmarks()
            }
        } else if (loadKey.equals(Constants.BUZZ)) {
            mPresenter.getBuzzHacks()
        } else if (loadKey.equals(Constants.FIRST_LIST)) {
            // These branches skip the presenter and read a prepared list from Hawk, then go
            // straight to showLoadedHacks.
            val mHacks = Hawk.get<MutableList<HackModel>>(Constants.FIRST_LIST)
            showLoadedHacks(mHacks)
        } else if (loadKey.equals(Constants.SECOND_LIST)) {
            val mHacks = Hawk.get<MutableList<HackModel>>(Constants.SECOND_LIST)
            showLoadedHacks(mHacks)
        } else if (loadKey.equals(Constants.THIRD_LIST)) {
            val mHacks = Hawk.get<MutableList<HackModel>>(Constants.THIRD_LIST)
            showLoadedHacks(mHacks)
        } else if (loadKey.equals(Constants.FOURTH_LIST)) {
            val mHacks = Hawk.get<MutableList<HackModel>>(Constants.FOURTH_LIST)
            showLoadedHacks(mHacks)
        } else if (loadKey.equals(Constants.SIMILAR)) {
            bottomSheetLayout.visibility = View.GONE
            // SIMILAR is the key showSimilarHacks writes to, so this shows the list last loaded
            // into this screen's sheet, with the sheet itself hidden.
            val mHacks = Hawk.get<MutableList<HackModel>>(Constants.SIMILAR)
            showLoadedHacks(mHacks)
        } else if (loadKey.equals(Constants.HACK_DYNAMIC_LINK)) {
            mPresenter.loadHackOfTheDynamicLink(intent.getStringExtra(Constants.DYNAMIC_HID))
        } else if (loadKey.equals(Constants.LOAD_RECOMMENDED)) {
            mPresenter.getRecommendedHacks()
        } else if (loadKey.equals(Constants.User_CONTRIBUTED_HACK)) {
            mPresenter.getAllUserContributedHack()
        } else {
            mPresenter.loadHacks()
        }
        // Created after the load branch; the listeners below read it only when they fire, later
        // than this line.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout)

        // In user-contributed mode an expanded sheet is hidden first, and since the state is still
        // expanded the next branch collapses it; for example, expanded plus contributed mode ends
        // collapsed with both sheet and background gone.
        bottomSheetHeading.setOnClickListener {
            if (Constants.checkInternetConnection()) {

                if (isUserContributedFullScreen && bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetLayout.visibility = View.GONE
                    bg.visibility = View.GONE
                }


                if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    bg.visibility = View.VISIBLE
                } else if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    no_data.visibility = View.GONE

                    bg.visibility = View.GONE
                }

            } else {
                CustomToast.getInstance().setCustomToast("No internet connection")
            }
        }

        // Same toggle as the heading, but it logs an analytics event on every tap, even offline.
        bottomSheetLayout.setOnClickListener {
            val mFirebaseAnalyticsHelper = FireBaseAnalyticsHelper.getInstance()
            mFirebaseAnalyticsHelper.logEvent("icon_similar_hacks", "icon_similar_hacks", "Icons")
            if (Constants.checkInternetConnection()) {
                if (isUserContributedFullScreen && bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetLayout.visibility = View.GONE
                    bg.visibility = View.GONE
                }

                if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    bg.visibility = View.VISIBLE
                } else if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    bg.visibility = View.GONE
                    no_data.visibility = View.GONE
                }
            } else {
                CustomToast.getInstance().setCustomToast("No internet connection")
            }

        }


        // The sheet's content is driven from here rather than from the click handlers, so drags
        // and programmatic state changes load data the same way taps do.
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                Log.e("onSlide", "onSlide")
            }

            // Expanding is the only state that loads content; any other state, including dragging
            // and settling, hides the list, no-data view and background and shows the up arrow.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    val mFirebaseAnalyticsHelper = FireBaseAnalyticsHelper.getInstance()
                    mFirebaseAnalyticsHelper.logEvent("icon_similar_hacks", "icon_similar_hacks", "Icons")
                    bg.visibility = View.VISIBLE

                    arrowDown.visibility = View.VISIBLE
                    arrowUp.visibility = View.GONE
                    // The progress bar stays visible until showSimilarHacks or
                    // showSimilarStatsForUserContributedHack hides it.
                    progressBarV.visibility = View.VISIBLE
                    if (isUserContributedFullScreen) {
                        // hackmodel is always set whenever the flag is true, because the event
                        // handler assigns both in the same branch.
                        showSimilarStatsForUserContributedHack(hackmodel)
                    } else {

                        if (Connectivity.isConnected(context)) {
                            // The presenter's result comes back through showSimilarHacks.
                            mPresenter.loadSimilarHacks()
                        } else {
                            CustomToast.getInstance().setCustomToast("No internet connection")
                        }
                    }
                } else {

                    no_data.visibility = View.GONE
                    arrowUp.visibility = View.VISIBLE
                    arrowDown.visibility = View.GONE
                    similarHacksV.visibility = View.GONE
                    bg.visibility = View.GONE

                }
            }
        })
    }

    /**
     * Registration is inferred from whether any SwipeEvent subscriber exists, this activity being
     * one, rather than kept in a field.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().hasSubscriberForEvent(SwipeEvent::class.java)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * A non-empty status combined with the profile-context pref marks the hack as
     * user-contributed: the sheet is hidden and the heading becomes a details label; otherwise the
     * similar-hacks heading and styling are restored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BottomSheetHeadingEvent) {

        // A NullPointerException in either branch is printed and swallowed, so the heading and
        // flag can be left partly updated.
        try {
            if (event.getHackModel().status != null && event.getHackModel().status.isNotEmpty() && Prefs.getBoolean(Constants.GET_PROFILE_CONTEXT, false)) {
                isUserContributedFullScreen = true
                hackmodel = event
                bottomSheetLayout.visibility = View.GONE
                bottomSheetHeading.text = resources.getString(R.string.details_hacks)
                bottomSheetHeading.isAllCaps = true
                bottomSheetHeading.setTextColor(resources.getColor(R.color.photography))
            } else {
                bottomSheetHeading.text = resources.getString(R.string.similar_hacks)
                bottomSheetHeading.typeface = TypefaceUtil.boldFont
                bottomSheetHeading.setTextColor(resources.getColor(R.color.textColor))
                bottomHack_contributed_layout.visibility = View.GONE

                isUserContributedFullScreen = false
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

    }

    /**
     * Points a one-time bubble at the given view; every way of dismissing it sets
     * SHOWCASE_BOOKMARK to false, which the toolbar handler checks before scheduling it again.
     */
    private fun showView(view: View, one: String, two: String) {
        BubbleShowCaseBuilder(this) //Activity instance
                .title(one)
                .description(two)
                .arrowPosition(BubbleShowCase.ArrowPosition.RIGHT)
                .backgroundColorResourceId(R.color.bookmark_guide)
                .textColor(Color.WHITE)
                .titleTextSize(17)
                .descriptionTextSize(15)
                .showOnce("BUBBLE_SHOW_CASE_ID")
                .listener(object : BubbleShowCaseListener {
                    override fun onBackgroundDimClick(bubbleShowCase: BubbleShowCase) {
                        bubbleShowCase.dismiss()
                        Prefs.putBoolean(Constants.SHOWCASE_BOOKMARK, false)
                    }

                    override fun onBubbleClick(bubbleShowCase: BubbleShowCase) {
                        bubbleShowCase.dismiss()
                        Prefs.putBoolean(Constants.SHOWCASE_BOOKMARK, false)
                    }

                    override fun onCloseActionImageClick(bubbleShowCase: BubbleShowCase) {
                        bubbleShowCase.dismiss()
                        Prefs.putBoolean(Constants.SHOWCASE_BOOKMARK, false)
                    }

                    override fun onTargetClick(bubbleShowCase: BubbleShowCase) {
                        bubbleShowCase.dismiss()
                        Prefs.putBoolean(Constants.SHOWCASE_BOOKMARK, false)
                    }
                })
                .targetView(view) //View to point out
                .show()
    }

    /**
     * The sheet layout is made visible first because user-contributed mode keeps it hidden;
     * collapsing hides it again, so stats appear only on demand.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: StatsOnClickEventHandler) {
        bottomSheetLayout.visibility = View.VISIBLE
        if (Constants.checkInternetConnection()) {
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                bg.visibility = View.VISIBLE
            } else if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                no_data.visibility = View.GONE
                bg.visibility = View.GONE
                bottomSheetLayout.visibility = View.GONE
            }
        } else {
            CustomToast.getInstance().setCustomToast("No internet connection")
        }
    }

    /*
  Recieve swipe action
 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SwipeEvent) {
        // Moves the pager by one page per flag; if both flags are set the moves cancel out, for
        // example 4 goes to 3 and back to 4. ViewPager clamps out-of-range indices, so a left move
        // at page 0 stays at 0.
        if (event.isMoveLeft()) {
            viewPager.currentItem = viewPager.currentItem - 1
        }
        if (event.isMoveRight()) {
            viewPager.currentItem = viewPager.currentItem + 1
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ToolbarTitleEvent) {
        // Sponsored, game and titles containing "$" hide the sheet; "$" is stripped, so "$Deals$"
        // shows as "Deals".
        if (event.getTitle()!!.contentEquals("Sponsored")) {
            bottomSheetLayout.visibility = View.GONE
            toolbar_top.setTitle("Sponsored")
            applyFontForToolbarTitle(toolbar_top as Toolbar)
        } else if (event.getTitle()!!.contains("$")) {
            bottomSheetLayout.visibility = View.GONE
            toolbar_top.setTitle(event.getTitle().replace("$", ""))
            applyFontForToolbarTitle(toolbar_top as Toolbar)
        } else if (event.getTitle()!!.contentEquals("Game")) {
            bottomSheetLayout.visibility = View.GONE
            toolbar_top.setTitle(event.getTitle())
            applyFontForToolbarTitle(toolbar_top as Toolbar)
        } else {
            bottomSheetLayout.visibility = View.VISIBLE
            toolbar_top.setTitle(event.getTitle())
            applyFontForToolbarTitle(toolbar_top as Toolbar)
            // The bookmark showcase runs 200 ms after the title change, and any failure to find or
            // show the view is printed and ignored.
            if (Prefs.getBoolean(Constants.SHOWCASE_BOOKMARK)) {
                Handler().postDelayed({
                    try {
                        showView(findViewById(R.id.bookmark), "BookMark ", "Save your hacks to read later.")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, 200)
            }
        }
    }

    /**
     * Unregisters on pause so events are not handled while the screen is in the background.
     */
    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault().hasSubscriberForEvent(SwipeEvent::class.java)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * onStart and onResume both register, and the check stops a second register call, which
     * EventBus rejects with an exception.
     */
    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().hasSubscriberForEvent(SwipeEvent::class.java)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().hasSubscriberForEvent(SwipeEvent::class.java)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Shows the loading overlay at full opacity and fades it out after LOADING_DURATION, while the
     * adapter is built at once; the pager gets the adapter only after LOADING_DURATION_VISIBILITY.
     */
    override fun showLoadedHacks(hackList: List<HackModel>) {
        lyt_progress.visibility = View.VISIBLE
        lyt_progress.alpha = 1f
        Handler().postDelayed({
            ViewAnimation.fadeOut(lyt_progress)
        }, Constants.LOADING_DURATION.toLong())
        mCardAdapter = CardFragmentPagerAdapter(supportFragmentManager, dpToPixels(2, applicationContext), hackList, intent.getIntExtra(Constants.CARD_ID, 0))
        val mCardShadowTransformer = ShadowTransformer(viewPager, mCardAdapter)
        mCardShadowTransformer.enableScaling(true)
        // Both branches attach the adapter and choose the first page the same way; only the
        // connected, zero-bandwidth case wraps the delayed post in runOnUiThread.
        if (Constants.checkInternetConnection() && Constants.BAND_WIDTH == 0) {
            runOnUiThread {
                Handler().postDelayed({
                    lyt_progress.visibility = View.GONE
                    viewPager.visibility = View.VISIBLE
                    viewPager.adapter = mCardAdapter
                    viewPager.offscreenPageLimit = 10
                    // The start page comes from, in order, the position saved on back press for
                    // this category, the index of the stored hack in Constants.hackList, or the
                    // clicked hack id; indexOf gives -1 for a missing hack, which ViewPager clamps
                    // to 0.
                    if (intent.getStringExtra("cid") != null) {
                        viewPager.currentItem = Prefs.getInt(intent.getStringExtra("cid"), 0)
                    } else if (intent.getBooleanExtra(Constants.MAP_FROM_ID, false)) {
                        val temp: HackModel = Hawk.get(Constants.HACK_VAL)
                        viewPager.currentItem = Constants.hackList.indexOf(temp)
                    } else {
                        viewPager.currentItem = intent.getIntExtra(Constants.CLICKED_HACK_ID, 0)
                    }
                    Logger.d("cardId Hack :-" + intent.getIntExtra(Constants.CARD_ID, 0))
                }, Constants.LOADING_DURATION_VISIBILITY.toLong())
            }
        } else {
            Handler().postDelayed({
                lyt_progress.visibility = View.GONE
                viewPager.visibility = View.VISIBLE
                viewPager.adapter = mCardAdapter
                viewPager.offscreenPageLimit = 10
                if (intent.getStringExtra("cid") != null) {
                    viewPager.currentItem = Prefs.getInt(intent.getStringExtra("cid"), 0)
                } else if (intent.getBooleanExtra(Constants.MAP_FROM_ID, false)) {
                    val temp: HackModel = Hawk.get(Constants.HACK_VAL)
                    viewPager.currentItem = Constants.hackList.indexOf(temp)
                } else {
                    viewPager.currentItem = intent.getIntExtra(Constants.CLICKED_HACK_ID, 0)
                }
                Logger.d("cardId Hack :-" + intent.getIntExtra(Constants.CARD_ID, 0))
            }, Constants.LOADING_DURATION_VISIBILITY.toLong())
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {


            }

            override fun onPageSelected(position: Int) {
                // Load-more fires only on the exact page count minus 5 and only if the intent
                // allows it; with 20 cards it fires on page 15, and after the adapter grows to 30
                // on page 25.
                if (viewPager.currentItem == mCardAdapter.count - 5 && intent.getBooleanExtra(Constants.LOAD_MORE, false)) {
                    if (intent.getStringExtra("cid") != null) {
                        // offset is raised before the request, so the second category chunk is
                        // requested with offset 1.
                        offset++
                        mPresenter.loadHacksByCategory(intent.getStringExtra("cid"), offset, true)
                    } else {
                        mPresenter.getNextChunkFromServer()
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * The list must not be null, since !! throws. A non-empty result clears CATEGORY_DETAILS,
     * saves the list under SIMILAR and shows it in a two-column grid; an empty one shows the
     * no-data view and a toast.
     */
    override fun showSimilarHacks(similarHacks: List<HackModel>?) {
        if (!similarHacks!!.isEmpty()) {
            Hawk.put(Constants.CATEGORY_DETAILS, null)
            Hawk.put(Constants.SIMILAR, similarHacks)

            mAdapter = HacksRecyclerAdapter(similarHacks, false, Constants.SIMILAR, {})
            val layoutManager = GridLayoutManager(this, 2)
            similarHacksV.visibility = View.VISIBLE
            similarHacksV.layoutManager = layoutManager
            similarHacksV.isNestedScrollingEnabled = true
            similarHacksV.adapter = mAdapter
            progressBarV.visibility = View.GONE
        } else {
            no_data.visibility = View.VISIBLE
            progressBarV.visibility = View.GONE
            similarHacksV.visibility = View.GONE
            CustomToast.getInstance().setCustomToast("No hacks found")
        }
    }

    /**
     * An "Accepted" status, in any case, fills the four counters; any other non-empty status shows
     * the stored status message instead, and an empty status shows the no-data view. When called
     * from onStateChanged the status was non-empty at the time the event was stored.
     */
    override fun showSimilarStatsForUserContributedHack(contributedUserHack: BottomSheetHeadingEvent) {

        if (contributedUserHack.getHackModel().status.length != 0) {
            if (contributedUserHack.getHackModel().status.equals("Accepted", ignoreCase = true)) {
                stats_layout.visibility = View.VISIBLE
                bottomHack_contributed_layout.visibility = View.GONE
                no_data.visibility = View.GONE

                similarHacksV.visibility = View.GONE
                progressBarV.visibility = View.GONE

                share_votes.text = contributedUserHack.getHackModel().shares.toString()
                upvote_votes.text = contributedUserHack.getHackModel().upvotes.toString()
                bookmark_votes.text = contributedUserHack.getHackModel().bookmarks.toString()
                approvedOn_votes.text = contributedUserHack.getHackModel().approvedOn.toString()

            } else {
                stats_layout.visibility = View.GONE
                bottomHack_contributed_layout.visibility = View.VISIBLE
                contributedHackStatus.text = contributedUserHack.getHackModel().statusMessage
                contributedHackStatus.setTypeface(TypefaceUtil.lightFont)

                similarHacksV.visibility = View.GONE
                progressBarV.visibility = View.GONE
            }
        } else {
            no_data.visibility = View.VISIBLE
            CustomToast.getInstance().setCustomToast("No hacks found")

        }
    }

}
