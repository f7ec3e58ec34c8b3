/*
 * Hosts the main screen: a four-page view pager driven by a bottom navigation bar, plus start-up
 * work done in onCreate. On creation it applies the saved night mode and may send the user to
 * login or a rating prompt. It also subscribes to messaging topics from cached or freshly fetched
 * categories, uploads the messaging token, follows an incoming dynamic link and checks for app
 * updates. Tab taps swap icons, log analytics, post EventBus events and move the pager, whose page
 * indexes match tab positions. Visibility state lives in Prefs and a companion flag written by
 * onPause and onResume, and EventBus delivery runs only between onStart and onStop.
 */
package io.cynetro.lifehacks_.flow.parent

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem
import com.google.android.gms.ads.AdListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.firebase.messaging.FirebaseMessaging
import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.Logger
import com.thefinestartist.Base
import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.customviews.BottomDialogFragment
import io.cynetro.lifehacks_.customviews.CustomToast
import io.cynetro.lifehacks_.customviews.CustomViewPager
import io.cynetro.lifehacks_.customviews.ViewPagerAdapter
import io.cynetro.lifehacks_.flow.hackfull.activity.HackFullActivity
import io.cynetro.lifehacks_.flow.interestCategory.InterestCategoryActivity
import io.cynetro.lifehacks_.flow.parent.fragments.categories.CategoriesFragment
import io.cynetro.lifehacks_.flow.parent.fragments.discover.DiscoverFragment
import io.cynetro.lifehacks_.flow.parent.fragments.login.LoginFragment
import io.cynetro.lifehacks_.flow.parent.fragments.mainFragmentWithTabs.MainFragmentForTabs
import io.cynetro.lifehacks_.flow.signup.GoogleLoginActivity
import io.cynetro.lifehacks_.manager.ApiManager
import io.cynetro.lifehacks_.model.Category
import io.cynetro.lifehacks_.model.RefreshedFcmToken
import io.cynetro.lifehacks_.mvp.BaseMvpActivity
import io.cynetro.lifehacks_.utils.Connectivity
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.FireBaseAnalyticsHelper
import io.cynetro.lifehacks_.utils.FirebaseHelper
import io.cynetro.lifehacks_.utils.InterstitialLoader
import io.cynetro.lifehacks_.utils.NetworkCheck
import io.cynetro.lifehacks_.utils.Prefs
import io.cynetro.lifehacks_.utils.RateMyApp
import io.cynetro.lifehacks_.utils.ShowAppUpdate
import io.cynetro.lifehacks_.utils.TypefaceUtil
import io.cynetro.lifehacks_.utils.events.AllBookmarksEvent
import io.cynetro.lifehacks_.utils.events.EventHandler
import io.cynetro.lifehacks_.utils.events.PositionEvent
import io.cynetro.lifehacks_.utils.events.ShowDotOnDiscoverEvent
import io.cynetro.lifehacks_.utils.exitgame.ExitAdBottomSheet
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.onError
import rx.schedulers.Schedulers

class ParentActivity : BaseMvpActivity<ParentContract.View, ParentPresenter>(), ParentContract.View {
    /**
     * Holds the four pages in the order they are added in onCreate; that order is what makes tab
     * position n show page n.
     */
    private lateinit var adapter: ViewPagerAdapter
    /**
     * Assigned in onCreate. onMessageEvent reads it, and that handler is reachable only after
     * onStart registers with EventBus, so the field is set by then.
     */
    private lateinit var bottomNavigation: AHBottomNavigation
    private var badgeView: View? = null
    private var hackStatus_notify = false
    /**
     * After a 1500 ms delay on the main looper, opens the interest-category screen in a new task,
     * finishes this activity and applies the enter/exit animation to that close.
     */
    private fun startInterestActivity() {
        Handler().postDelayed({
            val intent2 = Intent(
                this@ParentActivity,
                InterestCategoryActivity::class.java
            )
            intent2.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent2)
            finish()
            overridePendingTransition(R.animator.enter, R.animator.exit)
        }, 1500)
    }

    /**
     * Created with the activity and overriding the base class property, so every presenter call in
     * onCreate goes to this instance.
     */
    override var mPresenter: ParentPresenter = ParentPresenter()

    /**
     * Resolves the dynamic link carried by the launch intent and reports through callback whether
     * a hack screen was opened. It passes true only when a link exists and has a part at index 3,
     * and false otherwise, including when the task fails. Both listeners are scoped to this
     * activity, so they are removed if it stops before the task completes.
     */
    fun getDynamicLink(callback: (Boolean) -> Unit) {
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener(
                this
            ) { pendingDynamicLinkData ->
                var deepLink: Uri? = null
                // The data is null when the intent carries no dynamic link, which leaves deepLink
                // null and leads to the false branch.
                if (pendingDynamicLinkData != null) {
                    deepLink = pendingDynamicLinkData.link
                }


                if (deepLink!=null){
                    val pathSegment = deepLink.toString().split(Regex("/")).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val thirdIndexSegment = pathSegment.getOrNull(3)
                    if (thirdIndexSegment == null) {
                        callback(false)
                        return@addOnSuccessListener
                    }
                    // The callback is told before the hack screen starts; the id and a load key
                    // naming the dynamic-link source travel as extras.
                    callback(true)
                    val intent = Intent(Base.getContext(), HackFullActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra(Constants.DYNAMIC_HID, thirdIndexSegment)
                    intent.putExtra(Constants.LOAD_KEY, Constants.HACK_DYNAMIC_LINK)
                    startActivity(intent)
                }else{
                    Log.d("else", "getDynamicLink: no link found")
                    callback(false)
                }


            }
            .addOnFailureListener(this)
            { e -> Log.w("Fail", "getDynamicLink:onFailure", e)
                callback(false)}
    }

    fun getHackStatus(): Boolean {
        return hackStatus_notify
    }

    /**
     * Back never reaches super, so it does not close the screen by itself; it opens the exit
     * bottom sheet, and any exception from showing it is only printed.
     */
    override fun onBackPressed() {
        try {
            ExitAdBottomSheet.getInstance().showBottomSheetDialog(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Night mode is applied before super.onCreate so the delegate builds the activity with the
     * chosen theme; a missing pref means day mode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            if (Prefs.getBoolean(Constants.DAY_NIGHT_MODE, false)!!)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            else AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parent)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = window
            window.statusBarColor = ContextCompat.getColor(context, R.color.statusBarColor)
        }
        // not logged in after onboarding: open the login screen once
        if (!Prefs.getBoolean(Constants.LOGGED, false)!!) {
            // ONBOARDED is cleared right after login is started, so this redirect happens once per
            // onboarding while this screen keeps loading underneath.
            if (Prefs.getBoolean(Constants.ONBOARDED)!!) {
                val intent = Intent(this, GoogleLoginActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                Prefs.putBoolean(Constants.ONBOARDED, false)
            }
        }

        // check app count and if rating is allowed
        if (Prefs.getInt(Constants.APP_LAUNCH_COUNT)!! > Constants.APP_EVENT_COUNT && !Prefs.getBoolean(
                Constants.SHOW_RATING_DIALOG,false
            )!! && !Prefs.getBoolean("toresumesplash")!!) {
            // Reached only when the launch count is strictly greater than APP_EVENT_COUNT, the
            // rating-dialog flag is unset and toresumesplash is false.
            RateMyApp.getInstance().RateMyAppL(this)
        }
        // With notifications on, subscribes to a fixed general topic and stores the token, then
        // subscribes to one topic per category whose name equals an entry in the saved interest
        // list.
        if (Prefs.getBoolean(Constants.NOTIFY, false)!!) {
            FirebaseMessaging.getInstance().subscribeToTopic("Crumblyy_version_3")
            topicSubscription()
            try {
                try {
                    // The declared type is non-null, so a missing cached list makes this line
                    // throw, and control drops to the fetch in the catch below.
                    val categoryData: MutableList<Category> = Hawk.get(Constants.CATEGORY_DATA)
                    for (i in categoryData.indices) {
                        // The interest list is read from Hawk again for every category; a category
                        // that matches several entries is subscribed once per match to the same
                        // topic.
                        for (category in Hawk.get<MutableList<String>>(Constants.INTEREST_CATEGORY_LIST)) {
                            if (category.contentEquals(categoryData[i].category)) {
                                FirebaseMessaging.getInstance().subscribeToTopic(categoryData[i].topic)
                                Logger.d("IN Settings For Subs :" + categoryData[i].topic)
                            }
                        }
                    }
                } catch (ex: Exception) {
                    // Fallback path: fetches categories, stores them in Hawk, reads them back and
                    // matches them against interests the same way; errors are printed by both the
                    // onError step and the subscribe error handler.
                    FirebaseHelper.getCategoryData { observable ->
                        observable
                            .onError { it.printStackTrace() }
                            .subscribe({ categories ->
                                //save the categories with Hawk
                                Hawk.put(Constants.CATEGORY_DATA, categories)
                                val categoryData1 = Hawk.get<MutableList<Category>>(Constants.CATEGORY_DATA)
                                for (i in categoryData1.indices) {
                                    for (category in Hawk.get<MutableList<String>>(Constants.INTEREST_CATEGORY_LIST)) {
                                        if (category.contentEquals(categoryData1[i].category)) {
                                            FirebaseMessaging.getInstance().subscribeToTopic(categoryData1[i].topic)
                                            Logger.d("IN Settings For Subs :" + categoryData1[i].topic)
                                        }
                                    }
                                }
                            }, { it.printStackTrace() })
                    }
                }

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        // Runs on every creation whatever the notification setting; it only uploads the token.
        registerFcmToken()

        // The link outcome is ignored here, because getDynamicLink opens the hack screen itself
        // when the link has an id.
        getDynamicLink {

        }

        // Skipped once UPDATE_ANONYMOUS_LOGIN is true or when Constants reports no connection.
        if (!Prefs.getBoolean(Constants.UPDATE_ANONYMOUS_LOGIN, false)!! && Constants.checkInternetConnection()) {
            mPresenter.makeUserLoggedOut_And_AnonymousLoginForUpdate()
        }
        bottomNavigation = findViewById(R.id.bottom_navigation)
        // Tab order here must match the adapter order below, since the listener passes the tab
        // position straight to the pager.
        val item1 = AHBottomNavigationItem(
            R.string.tab_1,
            R.drawable.latest_new_inactive,
            R.color.color_tab_1
        )
        val item2 = AHBottomNavigationItem(
            R.string.tab_2,
            R.drawable.category_new_inactive,
            R.color.color_tab_2
        )
        val item3 = AHBottomNavigationItem(
            R.string.tab_3,
            R.drawable.discover_new_inactive,
            R.color.color_tab_3
        )
        val item4 = AHBottomNavigationItem(
            R.string.tab_4,
            R.drawable.profile_new_inactive,
            R.color.color_tab_4
        )
        bottomNavigation.addItem(item1)
        bottomNavigation.addItem(item2)
        bottomNavigation.addItem(item3)
        bottomNavigation.addItem(item4)
        bottomNavigation.defaultBackgroundColor = ContextCompat.getColor(
            context,
            R.color.bottom_navigation_color
        )
        bottomNavigation.isBehaviorTranslationEnabled = false
        bottomNavigation.accentColor = Color.parseColor("#F63D2B")
        bottomNavigation.inactiveColor = Color.parseColor("#929292")
        bottomNavigation.isForceTint = true
        bottomNavigation.isTranslucentNavigationEnabled = true
        bottomNavigation.titleState = AHBottomNavigation.TitleState.ALWAYS_SHOW
        // Tab 0 starts selected, so its active drawable is set by hand here; the listener handles
        // every later selection.
        bottomNavigation.currentItem = 0
        bottomNavigation.getItem(0).setDrawable(R.drawable.latest)
        bottomNavigation.notificationBackgroundColor = Color.parseColor("#F63D2B")
        bottomNavigation.setTitleTypeface(TypefaceUtil.getLightFont())
        bottomNavigation.isBehaviorTranslationEnabled = true
        val viewPager = findViewById<CustomViewPager>(R.id.viewpager1)
        adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(MainFragmentForTabs(), "title")
        adapter.addFragment(CategoriesFragment(), "title")
        adapter.addFragment(DiscoverFragment(), "title")
        adapter.addFragment(LoginFragment(), "title")
        viewPager.adapter = adapter
        // A limit of 3 with four pages keeps every page's fragment alive, so switching tabs does
        // not recreate them.
        viewPager.offscreenPageLimit = 3
        // Presenter-side update check, separate from the Play in-app update query further down.
        mPresenter.checkUpdate()

        bottomNavigation.setOnTabSelectedListener(object : AHBottomNavigation.OnTabSelectedListener {
            // Each branch shows the active drawable for the chosen tab and the inactive drawable
            // for the other three, then logs one analytics event. wasSelected is not read, so
            // tapping the current tab again repeats the same work.
            override fun onTabSelected(position: Int, wasSelected: Boolean): Boolean {
                when (position) {
                    0 -> {
                        // The pager has not moved yet, so this is true only when page 0 was
                        // already showing, that is, when the first tab is tapped again.
                        if (viewPager.currentItem == 0) {
                            EventBus.getDefault().post(PositionEvent())
                        }
                        bottomNavigation.getItem(position).setDrawable(R.drawable.latest)
                        bottomNavigation.getItem(1).setDrawable(R.drawable.category_new_inactive)
                        bottomNavigation.getItem(2).setDrawable(R.drawable.discover_new_inactive)
                        bottomNavigation.getItem(3).setDrawable(R.drawable.profile_new_inactive)

                        //Google Analytics
                                              FireBaseAnalyticsHelper.getInstance().logEvent(
                            "icon_hacks",
                            "icon_hacks",
                            "Icons"
                        )
                    }
                    1 -> {
                        bottomNavigation.getItem(position).setDrawable(R.drawable.category)
                        bottomNavigation.getItem(2).setDrawable(R.drawable.discover_new_inactive)
                        bottomNavigation.getItem(0).setDrawable(R.drawable.latest_new_inactive)
                        bottomNavigation.getItem(3).setDrawable(R.drawable.profile_new_inactive)

                        //Google Analytics
                        FireBaseAnalyticsHelper.getInstance().logEvent(
                            "icon_categories",
                            "icon_categories",
                            "Icons"
                        )
                    }
                    2 -> {
                        bottomNavigation.getItem(position).setDrawable(R.drawable.discover)
                        bottomNavigation.getItem(0).setDrawable(R.drawable.latest_new_inactive)
                        bottomNavigation.getItem(1).setDrawable(R.drawable.category_new_inactive)
                        bottomNavigation.getItem(3).setDrawable(R.drawable.profile_new_inactive)
                        try {
                            // Clearing the badge text removes the dot that onMessageEvent puts on
                            // this tab.
                            bottomNavigation.setNotification("", 2)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                        //Google Analytics
                                                FireBaseAnalyticsHelper.getInstance().logEvent(
                            "icon_explore",
                            "icon_explore",
                            "Icons"
                        )
                    }
                    3 -> {
                        bottomNavigation.getItem(position).setDrawable(R.drawable.profile)
                        bottomNavigation.getItem(1).setDrawable(R.drawable.category_new_inactive)
                        bottomNavigation.getItem(2).setDrawable(R.drawable.discover_new_inactive)
                        bottomNavigation.getItem(0).setDrawable(R.drawable.latest_new_inactive)

                        //Google Analytics
                        FireBaseAnalyticsHelper.getInstance().logEvent(
                            "icon_profile",
                            "icon_profile",
                            "Icons"
                        )
                    }
                }


                if (position == 3) {
                    // Opens login only when the user is logged out and SESSION_COUNT is even, then
                    // increments the count. With a count of 0 the first profile tap opens login
                    // and sets it to 1, and later taps skip login while the count stays odd. In
                    // this class only this branch changes the count.
                    if (Prefs.getBoolean(Constants.LOGGED, false)==false && Prefs.getInt(Constants.SESSION_COUNT, 0) %2 ==0){
                        val intent2 =
                            Intent(this@ParentActivity, GoogleLoginActivity::class.java)
                        intent2.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        this@ParentActivity.startActivity(intent2)
                        Prefs.putInt(Constants.SESSION_COUNT,Prefs.getInt(Constants.SESSION_COUNT)+1)
                    }
                    // Both events are posted on every profile tap, whether or not the user is
                    // logged in.
                    EventBus.getDefault().post(EventHandler())
                    EventBus.getDefault().post(AllBookmarksEvent())
                }
                viewPager.setCurrentItem(position)
                // Returning true lets the bar keep the new selection.
                return true
            }
        })
        try {
            // check for internet and check internet speed
            Connectivity.observe(this, Observer { x: Boolean? ->
                if (x!!) {
                    val networkCheck = NetworkCheck()
                    networkCheck.checkNetworkSpeed()
                }
            })
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }

        //In App Update special code
        try {

            // Without a connection the Play update query is skipped and a toast is shown instead.
            if (Connectivity.isConnected(Base.getContext())) {


                val appUpdateData = AppUpdateManagerFactory.create(this)
                val appUpdateInfoTask = appUpdateData.appUpdateInfo


                appUpdateInfoTask.addOnSuccessListener(object : com.google.android.play.core.tasks.OnSuccessListener<AppUpdateInfo> {
                    override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
                        try {
                            val pInfo = this@ParentActivity.packageManager.getPackageInfo(
                                this@ParentActivity.packageName,
                                0
                            )
                            val version: Int

                            // From API 28 the installed code comes from longVersionCode, cut to
                            // Int so it can be compared with availableVersionCode; older devices
                            // use versionCode.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                version = pInfo.longVersionCode.toInt()
                            } else {
                                version = pInfo.versionCode
                            }
                            // Any higher published code shows the update sheet: installed 40 and
                            // available 41 shows it, while equal codes do not.
                            if ((appUpdateInfo.availableVersionCode() > version) ) {
                                ShowAppUpdate.getInstance()
                                    .showBottomSheetDialog(this@ParentActivity)
                            }
                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                        }

                    }

                }
                )
            } else
                CustomToast.getInstance().setCustomToast("No Internet")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Delivered on the main thread while registered; it sets badge text 1 on the third tab, and
     * selecting that tab clears it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ShowDotOnDiscoverEvent) {
        try {
            bottomNavigation.setNotification("1", 2)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Marks the screen as hidden in Prefs and clears the companion flag, which decides the branch
     * taken by the next onResume.
     */
    override fun onPause() {
        super.onPause()
        isActivityResume = false
        Prefs.putBoolean(Constants.IS_PARENT_ACTIVITY_VISIBLE, false)
    }

    override fun onResume() {
        super.onResume()

        // This true branch runs only on the first resume since the class loaded; it writes visible
        // false and clears toresumesplash, while later resumes write visible true.
        if (isActivityResume) {
            Prefs.putBoolean(Constants.IS_PARENT_ACTIVITY_VISIBLE, false)
            Prefs.putBoolean("toresumesplash", false)
        } else {
            Prefs.putBoolean(Constants.IS_PARENT_ACTIVITY_VISIBLE, true)
        }
        // While the notification flag stays set, each resume shows the interstitial if it is
        // loaded. The listener is attached after show and resets both hack-of-day flags when the
        // ad closes, so an ad that is not loaded leaves the flag on for the next resume.
        if (Constants.HACK_OF_DAY_ON_BACK_FROM_NOTIFICATION) {
            if (InterstitialLoader.mInterstitialAd.isLoaded) {
                InterstitialLoader.mInterstitialAd.show()
                InterstitialLoader.mInterstitialAd.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        super.onAdClosed()
                        Constants.HACK_OF_DAY_ON_BACK = false
                        Constants.HACK_OF_DAY_ON_BACK_FROM_NOTIFICATION = false
                    }
                }
            }
        }

        try
        {
            // Each resume asks Play whether a flexible update has finished downloading; if so, an
            // indefinite snackbar offers a restart that calls completeUpdate on this same manager.
            val appUpdateData = AppUpdateManagerFactory.create(this)
            val  appUpdateInfoTask = appUpdateData.appUpdateInfo

            appUpdateInfoTask.addOnSuccessListener(object : com.google.android.play.core.tasks.OnSuccessListener<AppUpdateInfo> {
                override fun onSuccess(appUpdateInfo: AppUpdateInfo?) {
                    if (appUpdateInfo!!.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                        && appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED)
                    {
                        val snackbar = Snackbar.make(
                            findViewById<View>(android.R.id.content), getString(R.string.update_download_finished),
                            Snackbar.LENGTH_INDEFINITE)
                        snackbar.setAction(getString(R.string.update_restart), object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                appUpdateData.completeUpdate()
                            }
                        })
                        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary))
                        snackbar.show()
                    }
                }

            })

        } catch (e: Exception)
        {e.printStackTrace() }

    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop ties EventBus delivery to the started
        // period; EventBus throws if the same subscriber registers twice, so the two calls must
        // stay paired.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
    /**
     * Fetches the instance token asynchronously and sends it to the server on the io scheduler,
     * handling the response on the main thread. A failed task is logged and nothing is sent, and
     * exceptions thrown while starting the fetch are printed.
     */
    fun registerFcmToken() {
        try {
            FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(
                OnCompleteListener<InstanceIdResult?> {
                    val task = it
                    if (!task.isSuccessful) {
                        Logger.d("getInstanceId", "getInstanceId failed", task.exception)
                        return@OnCompleteListener
                    }

                    // Get new Instance ID token
                    val token = task.result?.token
                    Logger.d("getInstanceId", token)
                    val refreshedFcmToken = RefreshedFcmToken(token!!)
                    val instanceId =
                        ApiManager.updateRefreshedFCMToken(refreshedFcmToken)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                    instanceId.subscribe(
                        { response -> Logger.d(response) }
                    ) { obj: Throwable -> obj.printStackTrace() }
                })
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * View-contract callback that shows the new-version bottom dialog under the tag New Version.
     */
    override fun sendToPlaystore() {
        BottomDialogFragment.newInstance().show(supportFragmentManager, "New Version")
    }

    /**
     * Moves the pager to page 3, the fourth fragment added in onCreate. The bottom bar selection
     * and icons stay as they were, since only the tab listener updates them.
     */
    fun setFirstItem() {
        val viewPager = findViewById<CustomViewPager>(R.id.viewpager1)
        viewPager.currentItem = 3
    }

    /**
     * Keeps the base error handling and adds a log line with the message.
     */
    override fun showError(error: String?) {
        super.showError(error)
        Logger.d("Error Occurred $error")
    }

    /**
     * Finishes this instance and starts it again with the same launch intent, fading between the
     * two; any failure is only printed.
     */
    override fun startOnInterestAfterAnonymousLogin() {
        try {
            finish()
            startActivity(intent)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does the same token fetch as registerFcmToken, but stores the token in Prefs under
     * FIREBASE_TOKEN instead of sending it; onCreate calls it only when notifications are on.
     */
    fun topicSubscription() {
        try {
            FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(
                OnCompleteListener<InstanceIdResult?> {
                    val task = it
                    if (!task.isSuccessful) {
                        Logger.d("getInstanceId", "getInstanceId failed", task.exception)
                        return@OnCompleteListener
                    }
                    // Get new Instance ID token
                    val token = task.result?.token
                    Logger.d("getInstanceId", token)
                    Prefs.putString(Constants.FIREBASE_TOKEN, token!!)
                })
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    companion object {
        /**
         * Shared by all instances for the life of the process: it starts true, and onPause sets it
         * false, while nothing in this class sets it back to true.
         */
        var isActivityResume = true
    }

}
