/*
 * Decides where the app goes on launch, from two stored flags in Prefs (anonymous login recorded,
 * interests submitted) and the current connection state. onCreate logs analytics and bumps a
 * launch counter. It then either asks SplashPresenter for an anonymous login, whose callbacks
 * startOnboardingAfterAnonymousLogin and startWithoutAnonymousLogin carry on the routing, or
 * starts a screen itself. Each screen start is posted on a Handler with a delay and finishes this
 * activity after launching the next one. Notification extras are routed by handlePushNotification,
 * which sets the "toresumesplash" flag so that onResume sends the user to ParentActivity when they
 * come back here.
 */
package io.cynetro.lifehacks_.flow.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import com.orhanobut.logger.Logger
import com.thefinestartist.Base

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.flow.hackfull.activity.HackFullActivity
import io.cynetro.lifehacks_.flow.interestCategory.InterestCategoryActivity
import io.cynetro.lifehacks_.flow.nointernet.NoInternetActivity
import io.cynetro.lifehacks_.flow.onboarding.OnboardingActivity
import io.cynetro.lifehacks_.flow.parent.ParentActivity
import io.cynetro.lifehacks_.model.RefreshedFcmToken
import io.cynetro.lifehacks_.mvp.BaseMvpActivity
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.CustomTabWebView
import io.cynetro.lifehacks_.utils.FireBaseAnalyticsHelper
import io.cynetro.lifehacks_.utils.LoadGame
import io.cynetro.lifehacks_.utils.Prefs

/**
 * Launch screen that routes the user to login, interests, onboarding or the main flow.
 */
class SplashActivity : BaseMvpActivity<SplashContract.View, SplashPresenter>(), SplashContract.View {

    override var mPresenter: SplashPresenter = SplashPresenter()

    /**
     * Left empty, so this callback has no effect on the splash screen.
     */
    override fun loginUserSaveData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //send analytics data
        super.onCreate(savedInstanceState)

        FireBaseAnalyticsHelper.getInstance().logEvent("Open_app_count", "Open_app_count", "Open_app_by_user")

        Logger.d(Prefs.getString(Constants.FIREBASE_TOKEN, ""))
        // Counts launches: a missing value reads as 0 and is stored as 1, and a stored 4 becomes
        // 5.
        Prefs.putInt(Constants.APP_LAUNCH_COUNT, Prefs.getInt(Constants.APP_LAUNCH_COUNT, 0) + 1)

        // The !! throws a NullPointerException if the lookup returns null; a missing key falls
        // back to the "" default.
        val token: RefreshedFcmToken = RefreshedFcmToken(Prefs.getString(Constants.FIREBASE_TOKEN, "")!!)

        // Without a recorded anonymous login and with a connection, no screen is started here;
        // leaving the splash screen is left to the presenter's callbacks, on success or failure.
        if (!Prefs.getBoolean(Constants.ANONYMOUS_LOGIN, false)) {

            if (Constants.checkInternetConnection()) {
                // if there is internet login anonymously
                mPresenter.makeAnonymousLogin(token)
                // NOTIFY is set as soon as the login is requested, not after it completes.
                Prefs.putBoolean(Constants.NOTIFY, true)
            } else {
                // if there is no internet check his profile info
                if (Prefs.getBoolean(Constants.INTEREST_SUBMITTED))
                // though user has submmitted interest but there is no internet hence take him to no internet activity
                    startNoInternetActivity()
                else
                // take him to the flow of the app
                    startInterestActivity()
            }

        } else {
            // With an anonymous login already recorded, the notification route is taken only with
            // a connection and submitted interests; every other case matches the first-run
            // choices.
            if (Constants.checkInternetConnection()) {
                if (Prefs.getBoolean(Constants.INTEREST_SUBMITTED))
                    handlePushNotification()
                else
                    startInterestActivity()
            } else {
                if (Prefs.getBoolean(Constants.INTEREST_SUBMITTED))
                    startNoInternetActivity()
                else
                    startInterestActivity()
            }
        }

        // Runs on every launch whatever branch was taken, because all screen starts above are
        // delayed and this activity is still alive here.
        mPresenter.getReportsFromServer()

        loadGame()
    }


    override fun startOnboardingAfterAnonymousLogin() {
        startOnboardingActivity()
    }

    /**
     * View callback for a failed anonymous login: the same route as a start without a connection.
     */
    override fun startWithoutAnonymousLogin() {
        if (Prefs.getBoolean(Constants.INTEREST_SUBMITTED)) startNoInternetActivity() else startInterestActivity()
    }


    private fun handlePushNotification() {

        try {

            // Only extras holding the notiff_type key count as a notification; any other launch,
            // including one with unrelated extras, goes to the main screen.
            if (intent.extras != null && intent.extras.containsKey("notiff_type")) {
                // Every extra is examined on its own: one 10 ms delayed task is posted per key,
                // and each compares that key's value with the notification types. E.g. with
                // notiff_type=NOTI_HACKSTATUS plus a link extra, the notiff_type task starts
                // ParentActivity, and a link value matching no type does nothing.
                for (keyParent in intent.extras.keySet()) {
                    val value = intent.extras.getString(keyParent)
                    Handler().postDelayed({
                        FireBaseAnalyticsHelper.getInstance().logEvent("notification_tap", "notification_tap", "Notification")

                        Logger.d("keyParent" + keyParent + " value :" + value + " Link :" + intent.extras.getString("link"))

                        if (value == Constants.NOTI_HACKOFTHEDAY) {
                            // Marks that a screen was opened over the splash, so onResume forwards
                            // to ParentActivity on return.
                            Prefs.putBoolean("toresumesplash", true)
                            Constants.HACK_OF_DAY_ON_BACK_FROM_NOTIFICATION = true
                            // Opens hack details with id 0 and the hack-of-the-day load key.
                            val hackDetailsIntent = Intent(Base.getContext(), HackFullActivity::class.java)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra(Constants.CLICKED_HACK_ID, 0)
                                    .putExtra(Constants.LOAD_KEY, Constants.HACK_DAY)

                            startActivity(hackDetailsIntent)

                        } else if (value == Constants.NOTI_HACKSTATUS) {
                            // hack status notifications open the main screen
                            if (keyParent == "notiff_type") startParentActivity()
                        } else if (value == Constants.NOTI_EXTERNAL_LINK) {
                            Prefs.putBoolean("toresumesplash", true)
                            // The custom tab opens over this activity, which stays in the stack,
                            // so its onResume sees the flag when the user comes back.
                            CustomTabWebView().loadCustomTabWebView(this@SplashActivity, intent.extras.getString("link"))
                        } else if (value == Constants.NOTI_HACKGENERAL) {

                            Prefs.putBoolean("toresumesplash", true)
                            // For general hacks the link extra carries the hack id, passed on as
                            // DYNAMIC_HID.
                            val dynamicHackId = intent.extras.getString("link")

                            val hackDetailsIntent = Intent(Base.getContext(), HackFullActivity::class.java)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra(Constants.DYNAMIC_HID, dynamicHackId)
                                    .putExtra(Constants.LOAD_KEY, Constants.HACK_DYNAMIC_LINK)
                            startActivity(hackDetailsIntent)

                        } else if (keyParent == "notiff_type") {
                            startParentActivity()
                        }


                    }, 10)
                }


            } else {
                startParentActivity()
            }

        } catch (exception: Exception) {
            // Exceptions thrown while reading extras and posting the tasks fall back to the main
            // screen; the posted tasks run later, outside this try.
            exception.printStackTrace()
            startParentActivity()
        }

    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, including the first after onCreate; once the flag is stored
        // true, the activity forwards to ParentActivity with CLEAR_TOP and finishes.
        if (Prefs.getBoolean("toresumesplash")) {
            val homeIntent = Intent(Base.getContext(), ParentActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(homeIntent)
            finish()
        }
    }

    private fun loadGame() {
        try {
            // The game preload runs only with a connection and when ALLOW_GAME_ZOP is set; its
            // failures are printed and do not change the routing.
            if (Constants.checkInternetConnection() && Constants.ALLOW_GAME_ZOP) {
                val loadGameObj = LoadGame()
                loadGameObj.loadGame()
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

    }

    private fun startInterestActivity() {
        // Delayed by 1500 ms; the interests screen receives "skip" under "key".
        Handler().postDelayed({
            val openMainActivity = Intent(this@SplashActivity, InterestCategoryActivity::class.java)
                    .putExtra("key", "skip")
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)


            startActivity(openMainActivity)
            // Each route finishes the splash right after starting the next screen, so Back from
            // that screen does not return here.
            finish()
            overridePendingTransition(R.animator.enter, R.animator.exit)
        }, 1500)
    }


    private fun startNoInternetActivity() {
        // Empties the shared Constants.hackList before leaving; the main-screen route does the
        // same.
        Constants.hackList.clear()
        // Uses a 500 ms delay, shorter than the 1500 ms of the other routes.
        Handler().postDelayed({
            val openMainActivity = Intent(this@SplashActivity, NoInternetActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(openMainActivity)
            finish()
            overridePendingTransition(R.animator.enter, R.animator.exit)
        }, 500)
    }

    private fun startOnboardingActivity() {
        Handler().postDelayed({
            val openMainActivity = Intent(this@SplashActivity, OnboardingActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(openMainActivity)
            finish()
            overridePendingTransition(R.animator.enter, R.animator.exit)
        }, 1500)
    }


    private fun startParentActivity() {
        Constants.hackList.clear()
        Handler().postDelayed({
            val openMainActivity = Intent(this@SplashActivity, ParentActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(openMainActivity)
            finish()
            overridePendingTransition(R.animator.enter, R.animator.exit)
        }, 1500)
    }

}
