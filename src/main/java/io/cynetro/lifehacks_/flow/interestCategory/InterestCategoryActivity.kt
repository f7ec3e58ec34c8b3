/*
 * Shows a two-column grid of interest categories and lets the user submit a selection, skip (which
 * selects every category), or cancel. Category and selection data pass between this screen, its
 * adapter and later screens through Hawk storage, Prefs flags and the static lists in Constants,
 * rather than through fields. Submitting or skipping marks INTEREST_SUBMITTED, sends the stored
 * interests through ApiManager in the background, and opens ParentActivity without waiting for the
 * reply. With no connection it shows a no-result layout whose retry button, like the connectivity
 * observer, restarts the app from SplashActivity.
 */
package io.cynetro.lifehacks_.flow.interestCategory

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.google.firebase.messaging.FirebaseMessaging
import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.Logger

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.customviews.CustomToast
import io.cynetro.lifehacks_.flow.parent.ParentActivity
import io.cynetro.lifehacks_.flow.splash.SplashActivity
import io.cynetro.lifehacks_.manager.ApiManager
import io.cynetro.lifehacks_.model.Category
import io.cynetro.lifehacks_.model.Interests
import io.cynetro.lifehacks_.mvp.BaseMvpActivity
import io.cynetro.lifehacks_.utils.Connectivity
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.FirebaseHelper
import io.cynetro.lifehacks_.utils.Prefs
import io.cynetro.lifehacks_.utils.TypefaceUtil
import io.cynetro.lifehacks_.widgets.ViewAnimation

import rx.lang.kotlin.onError
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * View side of the MVP contract: onCreate asks mPresenter to load categories, and the grid is
 * built in setUpCategories when the category list arrives there.
 */
class InterestCategoryActivity : BaseMvpActivity<InterestCategoriesActivityContract.View, InterestCategoriesActivityPresenter>(), InterestCategoriesActivityContract.View {

    override var mPresenter: InterestCategoriesActivityPresenter = InterestCategoriesActivityPresenter()
    /**
     * Stays null until setUpCategories runs, so nothing else here may assume it is set.
     */
    private var mAdapter: InterestCategoriesAdapter? = null

    /**
     * Sends the interest names stored in Hawk under INTEREST_CATEGORY_LIST and moves on to
     * ParentActivity. The view is used only to anchor the offline Snackbar. The skip paths call it
     * after writing that Hawk key.
     */
    fun updateIntereset(view: View){
        if (Constants.checkInternetConnection()) {
            val interests = Interests(Hawk.get(Constants.INTEREST_CATEGORY_LIST))
            // The flag is written before the request runs, so it is true whether or not the server
            // accepts the update.
            Prefs.putBoolean(Constants.INTEREST_SUBMITTED, true)
            val observable = ApiManager.updateUserInterests(interests)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())


            // The subscription is not kept; success is only logged and errors only printed, and
            // navigation below goes ahead either way.
            observable.subscribe({ response -> Logger.d(response)
            }) { e -> e.printStackTrace() }

            val intent = Intent(this, ParentActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            overridePendingTransition(R.animator.enter, R.animator.exit)
            // Finishing after startActivity removes this screen, so back from ParentActivity does
            // not return here.
            finish()
        } else {
            Snackbar.make(view, "Internet required to proceed further", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show()
        }

    }

    /**
     * Clears the shared hackList, then after a 100 ms delay relaunches SplashActivity and closes
     * this screen. The retry button and the connectivity observer both use it to restart loading
     * from the beginning.
     */
    private fun startSplashActivity() {
                Constants.hackList.clear()
                Handler().postDelayed({
                    val intent = Intent(this, SplashActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    finish()
                    overridePendingTransition(R.animator.enter, R.animator.exit)
                }, 100)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Back navigation uses the left-to-right pair, the reverse of the enter/exit pair used
        // when moving forward.
        overridePendingTransition(R.animator.left_to_right, R.animator.right_to_left)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_interest_category)
        // The status bar is tinted only on API level 23 and above.
        if (Build.VERSION.SDK_INT >= 23) {
            val window = window
            window.statusBarColor = ContextCompat.getColor(this@InterestCategoryActivity.getContext(), R.color.statusBarColor)
        }

        try {
            // A "key" extra equal to "skip" shows the skip link and hides cancel. A missing extra
            // or any other value does the reverse. The null check runs first, so contentEquals is
            // never reached on a null extra.
            if (intent.getStringExtra("key") != null && intent.getStringExtra("key").contentEquals("skip")) {
                val view: AppCompatTextView = findViewById(R.id.cancel_interest) as AppCompatTextView
                view.
                        visibility = View.GONE
                val view1: AppCompatTextView = findViewById(R.id.skip_interest) as AppCompatTextView
                view1.visibility = View.VISIBLE
            } else {
                val view: AppCompatTextView = findViewById(R.id.skip_interest) as AppCompatTextView
                view.visibility = View.GONE
                val view1: AppCompatTextView = findViewById(R.id.cancel_interest) as AppCompatTextView
                view1.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //if internet available else display no result view
        if (Constants.checkInternetConnection()) {
            val layout: CoordinatorLayout = findViewById(R.id.interest_content_ll) as CoordinatorLayout
            layout.visibility = View.VISIBLE
            val layout1: RelativeLayout = findViewById(R.id.no_result_interest) as RelativeLayout
            layout1.visibility = View.GONE
            mPresenter.loadCategories()
        } else {
            val layout: RelativeLayout = findViewById(R.id.no_result_interest) as RelativeLayout
            layout.visibility = View.VISIBLE
            val view: View = findViewById(R.id.static_interest_content_layout)
            view.visibility = View.GONE
            val layout1: LinearLayout = findViewById(R.id.bottom_ll_interest) as LinearLayout
            layout1.visibility = View.GONE
        }

        //if no result retry button to check internet connection
        (findViewById(R.id.retryButton) as Button).setOnClickListener {
            // Retry goes back through the splash screen instead of calling loadCategories here.
            if (Constants.checkInternetConnection()) {
                startSplashActivity()
            } else {
                CustomToast.getInstance().setCustomToast("No internet")
            }
        }

        //observable to check network status changing when connectivity is there
        try {
            // Observes connectivity for this activity's lifecycle. A true value restarts from the
            // splash screen unless ANONYMOUS_LOGIN is set; a false value only shows a toast. The
            // try guards only the registration, not the callback that runs later.
            Connectivity.observe(this, Observer { aBoolean ->
                if (aBoolean!!) {
                    if (!Prefs.getBoolean(Constants.ANONYMOUS_LOGIN)) {
                    CustomToast.getInstance().setCustomToast("Connected")
                    startSplashActivity()
                    }
                } else {
                    CustomToast.getInstance().setCustomToast("No internet")
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }


        //Submit button actions on intereset set page
        val button = findViewById(R.id.interest_topic_call_to_action) as Button
        // Hawk.get returns null for a key that was never stored, and calling isEmpty on it throws.
        // The catch block below is therefore the path taken when CATEGORY_DATA is missing.
        button.setOnClickListener { view ->
            try {
                // Both cached categories and a stored selection list are needed before the
                // selection count is checked.
                if (!Hawk.get<MutableList<Category>>(Constants.CATEGORY_DATA).isEmpty() && Hawk.get<MutableList<String>>(Constants.INTEREST_CATEGORY_LIST) != null) {
                    val interests = Interests(Hawk.get(Constants.INTEREST_CATEGORY_LIST))
                    // At least one selected name is needed. An empty list gives the "select
                    // atleast 1 topic" prompt when online, or the internet prompt when offline.
                    if (Hawk.get<MutableList<String>>(Constants.INTEREST_CATEGORY_LIST).size > 0) {
                        if (Constants.checkInternetConnection()) {

                            // This branch repeats updateIntereset inline: flag, background
                            // request, then ParentActivity.
                            Prefs.putBoolean(Constants.INTEREST_SUBMITTED, true)
                            val observable = ApiManager.updateUserInterests(interests)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())


                            observable.subscribe({ response -> Logger.d(response)
                            }) { e -> e.printStackTrace() }

                            val intent = Intent(this, ParentActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            overridePendingTransition(R.animator.enter, R.animator.exit)
                            finish()
                        } else {
                            Snackbar.make(view, "Internet required to proceed further", Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show()
                        }
                    } else {
                        if (Constants.checkInternetConnection()) {
                            Snackbar.make(view, "Please select atleast 1 topic", Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show()
                        } else {
                            Snackbar.make(view, "Internet required to proceed further", Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show()
                        }
                    }
                } else { //if categoryData is empty or no interests are stored
                    if (Constants.checkInternetConnection()) {
                        Snackbar.make(view, "Please select atleast 1 topic", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show()
                    } else {
                        Snackbar.make(view, "Internet required to proceed further", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                if (Constants.checkInternetConnection()) { //if Network available
                    // Online with categories present means only the selection was missing, so the
                    // user is prompted. With no categories cached, they are loaded again through
                    // the presenter.
                    if (Hawk.get<MutableList<Category>>(Constants.CATEGORY_DATA) != null && !Hawk.get<MutableList<Category>>(Constants.CATEGORY_DATA).isEmpty()) { //if categoryData is neither null nor empty
                        Snackbar.make(view, "Please select atleast 1 topic", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show()
                    } else { //if categoryData is null or empty
                        mPresenter.loadCategories()
                    }
                } else { //if Network not available
                    Snackbar.make(view, "Internet required to proceed further", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show()
                }
            }
        }

        //Skip button for interest
        val skipButton: AppCompatTextView = findViewById(R.id.skip_interest) as AppCompatTextView
        // Skip selects every category. For cached categories A (topic tA) and B (topic tB),
        // interestCategoryList becomes [A, B], interestFcmTopicList becomes [tA, tB], Prefs
        // "SelectedA" and "SelectedB" are set true, and tA and tB are subscribed only when NOTIFY
        // is on. Both lists are then saved to Hawk and sent through updateIntereset.
        skipButton.setOnClickListener {view  ->
            Constants.interestCategoryList.clear()
            Constants.interestFcmTopicList.clear()
            try {
                if (!Hawk.get<MutableList<Category>>(Constants.CATEGORY_DATA).isEmpty()) {
                    val interests = Hawk.get<MutableList<Category>>(Constants.CATEGORY_DATA)
                    for (i in 0 until interests.size) {
                        Constants.interestCategoryList.add(interests[i].category)
                        Constants.interestFcmTopicList.add(interests[i].topic)
                        Prefs.putBoolean("Selected" + interests[i].category, true)
                        if (Prefs.getBoolean(Constants.NOTIFY))
                            FirebaseMessaging.getInstance().subscribeToTopic(interests[i].topic)
                    }

                    Hawk.put(Constants.INTEREST_CATEGORY_LIST, Constants.interestCategoryList)
                    Hawk.put(Constants.INTEREST_FCM_TOPIC_LIST, Constants.interestFcmTopicList)
                    updateIntereset(view)

                } else {
                    // When the cache is empty, categories are fetched first. The result is stored
                    // under CATEGORY_DATA and read back before the same select-all loop runs.
                    FirebaseHelper.getCategoryData { singleOfCategory ->
                        singleOfCategory
                                .onError { it.printStackTrace() }
                                .subscribe { result ->

                                    Hawk.put(Constants.CATEGORY_DATA, result)
                                    val data = Hawk.get<MutableList<Category>>(Constants.CATEGORY_DATA)
                                    for (i in 0 until data.size) {
                                        Constants.interestCategoryList.add(data[i].category)
                                        Constants.interestFcmTopicList.add(data[i].topic)
                                        Prefs.putBoolean("Selected" + data[i].category, true)
                                        if (Prefs.getBoolean(Constants.NOTIFY))
                                            FirebaseMessaging.getInstance().subscribeToTopic(data[i].topic)
                                    }

                                    Hawk.put(Constants.INTEREST_CATEGORY_LIST, Constants.interestCategoryList)
                                    Hawk.put(Constants.INTEREST_FCM_TOPIC_LIST, Constants.interestFcmTopicList)
                                    updateIntereset(view)
                                }
                    }
                }
            } catch (e: Exception) {
                // Reached when CATEGORY_DATA is missing and Hawk.get returned null at the isEmpty
                // check above. It fetches and selects everything, as in the empty-cache branch.
                FirebaseHelper.getCategoryData { singleOfCategory ->
                    singleOfCategory
                            .onError { it.printStackTrace() }
                            .subscribe { result ->
                                Hawk.put(Constants.CATEGORY_DATA, result)
                                val data = Hawk.get<MutableList<Category>>(Constants.CATEGORY_DATA)
                                for (i in 0 until data.size) {
                                    Constants.interestCategoryList.add(data[i].category)
                                    Constants.interestFcmTopicList.add(data[i].topic)
                                    Prefs.putBoolean("Selected" + data[i].category, true)
                                    if (Prefs.getBoolean(Constants.NOTIFY))
                                        FirebaseMessaging.getInstance().subscribeToTopic(data[i].topic)
                                }

                                Hawk.put(Constants.INTEREST_CATEGORY_LIST, Constants.interestCategoryList)
                                Hawk.put(Constants.INTEREST_FCM_TOPIC_LIST, Constants.interestFcmTopicList)
                                updateIntereset(view)
                            }
                }
                // The fetch above is asynchronous, so the trace prints before its callback runs.
                e.printStackTrace()
            }

        }

        //Cancel button for interest
        val cancelButton:AppCompatTextView = findViewById(R.id.cancel_interest) as AppCompatTextView
        // Cancel only closes the screen; no selection or flag is saved.
        cancelButton.setOnClickListener { finish() }

        // Seeds the shared selection list from the saved Hawk list so earlier choices carry into
        // the adapter. When nothing is saved, addAll receives null and throws, and the list stays
        // empty.
        if (Constants.interestCategoryList.isEmpty()) {
            try {
                Constants.interestCategoryList.addAll(Hawk.get(Constants.INTEREST_CATEGORY_LIST))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Shows the progress layout at full opacity over a hidden grid. The progress fades at
     * LOADING_DURATION and the grid appears 200 ms later. For example, with a LOADING_DURATION of
     * 1000 the fade starts at 1000 ms and the list shows at 1200 ms. The adapter is attached
     * straight away while still hidden.
     */
    override fun setUpCategories(interestCategoryList: MutableList<Category>) {
        try {
            val layout: LinearLayout = findViewById(R.id.lyt_progress) as LinearLayout
            layout.visibility = View.VISIBLE
            val layout1: LinearLayout = findViewById(R.id.lyt_progress) as LinearLayout
            layout1.alpha = 1.0f
            val view: RecyclerView = findViewById(R.id.interest_categoriesList) as RecyclerView
            view.visibility = View.GONE

            // LOADING_DURATION is converted to Long for postDelayed; the second delay reaches Long
            // by adding 200L.
            Handler().postDelayed({ ViewAnimation.fadeOut(findViewById(R.id.lyt_progress) as LinearLayout) }, Constants.LOADING_DURATION.toLong())
            Handler().postDelayed({
                val view: RecyclerView = findViewById(R.id.interest_categoriesList) as RecyclerView
                view.visibility = View.VISIBLE
            }, Constants.LOADING_DURATION + 200L)
            val view1: AppCompatTextView = findViewById(R.id.interestTopicDesc) as AppCompatTextView
            view1.typeface=TypefaceUtil.getHeavyFont()
            val view2: AppCompatTextView = findViewById(R.id.interestTopicDesc_two) as AppCompatTextView
            view2.typeface=TypefaceUtil.getHeavyFont()
            val view3: AppCompatTextView = findViewById(R.id.interest_help_text) as AppCompatTextView
            view3.typeface=TypefaceUtil.getLightFont()

            mAdapter = InterestCategoriesAdapter(interestCategoryList , 2)
            val view4: RecyclerView = findViewById(R.id.interest_categoriesList) as RecyclerView
            // The RecyclerView does not take part in nested scrolling with its parent layout.
            view4.isNestedScrollingEnabled=false
            val view5: RecyclerView = findViewById(R.id.interest_categoriesList) as RecyclerView
            // The grid has two columns.
            view5.layoutManager = GridLayoutManager(getContext(), 2)
            val view6: RecyclerView = findViewById(R.id.interest_categoriesList) as RecyclerView
            view6.adapter = mAdapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
