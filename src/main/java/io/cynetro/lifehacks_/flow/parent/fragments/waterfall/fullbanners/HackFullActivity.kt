/*
 * Shows a pager of hack cards opened at a chosen page, with a bottom sheet that loads a two-column
 * grid of similar hacks when it is expanded. onCreate sets up the layout and the sheet listeners,
 * then asks the presenter for banners. showBanner and showSimilarHacks are the view callbacks that
 * fill the pager and the grid. Tapping the sheet open needs an internet connection, and the sheet
 * callback, not the tap handlers, starts the similar-hacks load. EventBus events move the pager
 * one page at a time and set the toolbar title, and the title also decides whether the sheet is
 * shown.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.waterfall.fullbanners

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.viewpager.widget.ViewPager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.Toolbar
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.orhanobut.hawk.Hawk

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.customviews.CustomToast
import io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.allbookmarks.HacksRecyclerAdapter
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.mvp.BaseMvpActivity
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.TypefaceUtil
import io.cynetro.lifehacks_.utils.cardlibrary.CardFragmentPagerAdapter
import io.cynetro.lifehacks_.utils.cardlibrary.ShadowTransformer
import io.cynetro.lifehacks_.utils.events.SwipeEvent
import io.cynetro.lifehacks_.utils.events.ToolbarTitleEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HackFullActivity : BaseMvpActivity<HackFullContract.View, HackFullPresenter>(), HackFullContract.View {


    /**
     * Created when the activity is constructed, so it already exists when onCreate calls
     * loadBanners.
     */
    override var mPresenter: HackFullPresenter = HackFullPresenter()
    /**
     * Assigned only in showBanner; reading it before that throws, because it is lateinit.
     */
    private lateinit var mCardAdapter: CardFragmentPagerAdapter
    /**
     * Assigned in onCreate before any listener or callback that reads its state is attached.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    /**
     * Assigned in showSimilarHacks only when the list has at least one item.
     */
    private lateinit var mAdapter: HacksRecyclerAdapter

    /**
     * Finds the toolbar child TextView whose text equals the current title and makes it bold,
     * stopping at the first match. It must run after the title is set, and every caller here does
     * that.
     */
    private fun applyFontForToolbarTitle(toolbar: Toolbar) {
        for (i in 0 until toolbar.childCount) {
            val view = toolbar.getChildAt(i)
            if (view is TextView) {
                if (view.text == toolbar.title) {
                    view.typeface = TypefaceUtil.boldFont
                    break
                }
            }
        }
    }

    /**
     * Multiplies by the screen density without rounding: 2 dp at density 3.0 gives 6.0 px.
     */
    private fun dpToPixels(dp: Int, context: Context): Float {
        return (dp * context.resources.displayMetrics.density)
    }

    /**
     * Plays the left_to_right and right_to_left animation pair after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.animator.left_to_right, R.animator.right_to_left)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The light status bar flag and the white status bar colour are applied only on API 23 and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = Color.WHITE
        }
        overridePendingTransition(R.animator.enter, R.animator.exit)
        setContentView(R.layout.activity_hack_full)
        setSupportActionBar(findViewById(R.id.toolbar))
        val bottomSheetHeading = findViewById<AppCompatTextView>(R.id.bottomSheetHeading)
        bottomSheetHeading.typeface = TypefaceUtil.boldFont
        val arrowUp = findViewById<AppCompatImageView>(R.id.arrowUp)
        arrowUp.visibility = View.VISIBLE
        intent.getIntExtra(Constants.CLICKED_HACK_ID,-1)
        mPresenter.loadBanners()
        // The behavior is fetched here because the click listeners and the callback below all read
        // or change its state.
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById<CardView>(R.id.bottomSheetLayout))
        // Tapping the background only collapses an expanded sheet. It never expands it.
        findViewById<View>(R.id.bg).setOnClickListener {
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }

        // Switches between collapsed and expanded and ignores every other state, such as dragging
        // or settling. With no connection, the sheet is left as it is and a toast is shown.
        findViewById<AppCompatTextView>(R.id.bottomSheetHeading).setOnClickListener {
            if(Constants.checkInternetConnection()) {
                if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    findViewById<View>(R.id.bg).visibility = View.VISIBLE
                } else if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    findViewById<View>(R.id.bg).visibility = View.GONE
                }
            }else{
                CustomToast.getInstance().setCustomToast("No internet connection")
            }
        }

        // Uses the same toggle as the heading, so a tap anywhere on the sheet card acts the same
        // way.
        findViewById<CardView>(R.id.bottomSheetLayout).setOnClickListener {
            if(Constants.checkInternetConnection()) {
                if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    findViewById<View>(R.id.bg).visibility = View.VISIBLE
                } else if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    findViewById<View>(R.id.bg).visibility = View.GONE
                }
            }else{
                CustomToast.getInstance().setCustomToast("No internet connection")
            }

        }


        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

            // Each time the sheet reaches the expanded state, it shows the progress row and
            // requests similar hacks again. Every other state, dragging included, hides the list,
            // the background and the down arrow.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    findViewById<View>(R.id.bg).visibility = View.VISIBLE
                    findViewById<AppCompatImageView>(R.id.arrowDown).visibility = View.VISIBLE
                    findViewById<AppCompatImageView>(R.id.arrowUp).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.progressBarV).visibility = View.VISIBLE

                    mPresenter.loadSimilarHacks()
                } else {
                    findViewById<AppCompatImageView>(R.id.arrowUp).visibility = View.VISIBLE
                    findViewById<AppCompatImageView>(R.id.arrowDown).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.similarHacksV).visibility = View.GONE
                    findViewById<View>(R.id.bg).visibility = View.GONE

                }


            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                Log.e("onSlide", "onSlide")
            }
        })

    }

    /**
     * Uses the same guarded unregister as onPause. If no subscriber for SwipeEvent is left by
     * then, nothing happens.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().hasSubscriberForEvent(SwipeEvent::class.java)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Moves one page for each flag that is set: at page 3, isMoveLeft gives page 2 and isMoveRight
     * gives page 4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SwipeEvent) {
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        if (event.isMoveLeft) {
            viewPager.currentItem = viewPager.currentItem - 1
        }
        if (event.isMoveRight) {
            viewPager.currentItem = viewPager.currentItem + 1
        }
    }

    /**
     * The order of the branches sets the screen mode. An empty title hides the sheet and blanks
     * the title. A title with "$" hides the sheet and removes every "$", so "Tips$" shows "Tips".
     * A title containing "Game" hides the sheet and shows only "Game". Any other title shows the
     * sheet and is used unchanged. "Game$" matches the "$" branch first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ToolbarTitleEvent) {
        if (event.getTitle()!!.contentEquals("")) {
            findViewById<CardView>(R.id.bottomSheetLayout).visibility = View.GONE
            findViewById<Toolbar>(R.id.toolbar_top).title = ""
            applyFontForToolbarTitle(findViewById(R.id.toolbar_top))
        } else if (event.getTitle()!!.contains("$")) {
            // Titles marked with "$" hide the bottom sheet and are shown without the marker
            findViewById<CardView>(R.id.bottomSheetLayout).visibility = View.GONE
            findViewById<Toolbar>(R.id.toolbar_top).title =
                event.getTitle().replace("$", "")
            applyFontForToolbarTitle(findViewById(R.id.toolbar_top))
        } else if (event.getTitle()!!.contains("Game")) {
            findViewById<CardView>(R.id.bottomSheetLayout).visibility = View.GONE
            findViewById<Toolbar>(R.id.toolbar_top).title = "Game"
            applyFontForToolbarTitle(findViewById(R.id.toolbar_top))
        }
        else {
            findViewById<CardView>(R.id.bottomSheetLayout).visibility = View.VISIBLE
            findViewById<Toolbar>(R.id.toolbar_top).title = event.getTitle()
            applyFontForToolbarTitle(findViewById(R.id.toolbar_top))
        }
    }

    /**
     * Unregisters while the screen is paused. The check looks for any subscriber to SwipeEvent,
     * not only this activity.
     */
    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault().hasSubscriberForEvent(SwipeEvent::class.java)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * onStart and onResume both register. The check skips the second register when a SwipeEvent
     * subscriber already exists.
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
     * Hides the loading spinner, then builds the card adapter from the list, 2 dp converted to
     * pixels, and 0 as its last argument.
     */
    override fun showBanner(hackList: MutableList<HackModel>) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        mCardAdapter = CardFragmentPagerAdapter(
            supportFragmentManager,
            dpToPixels(2, applicationContext),
            hackList,
            0
        )
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        val mCardShadowTransformer = ShadowTransformer(viewPager, mCardAdapter)
        mCardShadowTransformer.enableScaling(true)
        viewPager.visibility = View.VISIBLE
        viewPager.adapter = mCardAdapter;
        // Keeps up to 8 pages on each side of the current page alive, so nearby cards are not
        // rebuilt during swipes.
        viewPager.offscreenPageLimit = 8
        // The CLICKED_HACK_ID extra is used as a page index, and the first page is the default.
        viewPager.currentItem = intent.getIntExtra(Constants.CLICKED_HACK_ID,0)
    }

    override fun showSimilarHacks(similarHacks: MutableList<HackModel>?) {
        when {
            // A null list throws at the !! check. An empty list hides the progress row and shows a toast.
            similarHacks!!.isEmpty() -> {
                findViewById<LinearLayout>(R.id.progressBarV).visibility = View.GONE
                CustomToast.getInstance().setCustomToast("No hacks found")
            }
            else -> {

                // Clears the stored category details and stores this list under SIMILAR. The
                // adapter built next is given the same SIMILAR key.
                Hawk.put(Constants.CATEGORY_DETAILS, null)
                Hawk.put(Constants.SIMILAR, similarHacks)
                mAdapter = HacksRecyclerAdapter(
                    similarHacks,
                    false,
                    Constants.SIMILAR
                ) { }
                // Two columns. The grid is made visible before its adapter is attached, and the
                // progress row is hidden last.
                val mLayoutManager = GridLayoutManager(this, 2)
                findViewById<RecyclerView>(R.id.similarHacksV).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.similarHacksV).layoutManager = mLayoutManager
                findViewById<RecyclerView>(R.id.similarHacksV).isNestedScrollingEnabled = (true)
                findViewById<RecyclerView>(R.id.similarHacksV).adapter = mAdapter
                findViewById<LinearLayout>(R.id.progressBarV).visibility = View.GONE
            }
        }


    }
}
