/*
 * Runs a settings screen with a notifications switch, a day/night switch and a logout row.
 * onCreate restores both switches from Prefs, registers this activity as their shared listener,
 * and connects a Google sign-in client that the logout handler uses and onDestroy disconnects.
 * Toggling night mode saves the choice and recreates the activity. Toggling notifications deletes
 * the Firebase instance ID on a background thread, then later subscribes to or unsubscribes from
 * topics on the main thread. Logout signs out of Google, wipes Prefs and requests a fresh
 * anonymous login before closing the screen.
 */
package io.cynetro.lifehacks_.flow.settings

import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.GoogleApiClient
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.Logger
import com.thefinestartist.Base

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.customviews.CustomToast
import io.cynetro.lifehacks_.flow.parent.ParentActivity
import io.cynetro.lifehacks_.manager.ApiManager
import io.cynetro.lifehacks_.model.Category
import io.cynetro.lifehacks_.model.RefreshedFcmToken
import io.cynetro.lifehacks_.utils.Connectivity
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.FireBaseAnalyticsHelper
import io.cynetro.lifehacks_.utils.FirebaseHelper
import io.cynetro.lifehacks_.utils.Prefs
import io.cynetro.lifehacks_.utils.ToolbarHelper
import io.cynetro.lifehacks_.utils.TypefaceUtil

import java.io.IOException

import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.onError
import rx.schedulers.Schedulers

/**
 * Acts as the checked-change listener for both switches, so onCheckedChanged tells them apart by
 * view id.
 */
class SettingsActivity : AppCompatActivity(), CompoundButton.OnCheckedChangeListener {

    /**
     * Label and icon of the logout row, found inside the seventh card in onCreate; the label also
     * carries the logout click handler.
     */
    private var logoutText: TextView? = null
    private var logoutIcon: ImageView? = null
    /**
     * Created and connected in onCreate, used by the logout sign-out call and disconnected in
     * onDestroy.
     */
    private var mGoogleApiClient: GoogleApiClient? = null

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView.id) {
            R.id.switch_compat_dayNight -> {
                // Saved before recreating so the new instance's onCreate reads it back and shows
                // the switch in the matching position.
                Prefs.putBoolean(Constants.DAY_NIGHT_MODE, isChecked)
                if (isChecked) {
                    // Handler() binds to the current (UI) thread's looper, so the mode change and
                    // recreate run 200 ms after this callback returns rather than inside it.
                    Handler().postDelayed({
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                        recreate()
                    }, 200)
                } else {
                    Handler().postDelayed({
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                        recreate()
                    }, 200)
                }
            }
            R.id.switch_compat -> {
                // When offline, neither the NOTIFY pref nor any subscription changes, so the next
                // onCreate shows the previously stored value again.
                if (Connectivity.isConnected(this)) {
                    // deleteInstanceId blocks and may throw IOException, so it runs on an
                    // AsyncTask worker thread instead of the UI thread.
                    AsyncTask.execute {
                        try {
                            FirebaseInstanceId.getInstance().deleteInstanceId()
                            FireBaseAnalyticsHelper.getInstance()
                                    .logEvent("profile_notifications", "profile_notifications", "app_sections")
                        } catch (io: IOException) {
                            io.printStackTrace()
                        }
                        // The topic calls are posted only after deleteInstanceId has returned.
                        Handler(Looper.getMainLooper()).postDelayed({
                            // Runs on the main looper 4500 ms after the deletion attempt, whether
                            // or not it threw.
                            if (isChecked) subscribeTo_Topic() else unSubscribeFrom_Topic()
                            Logger.d("IN Settings For Subs :")
                        }, 4500)
                    }
                    // Written at once on the UI thread, before the background deletion and topic
                    // calls have finished.
                    Prefs.putBoolean(Constants.NOTIFY, isChecked)
                    if (isChecked) {
                        CustomToast.getInstance().setCustomToast("Notifications turned on")
                    } else {
                        CustomToast.getInstance().setCustomToast("Notifications turned off")
                    }
                } else {
                    CustomToast.getInstance().setCustomToast("Connect to internet First")
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // CLEAR_TOP returns to an existing ParentActivity in the task, closing activities above
        // it.
        val intent = Intent(applicationContext, ParentActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    override fun onDestroy() {
        // Safe call because the client is only assigned partway through onCreate.
        mGoogleApiClient?.disconnect()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        // The status bar colour is only applied on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.statusBarColor)
        }
        overridePendingTransition(R.animator.enter, R.animator.exit)
        ToolbarHelper.setToolbar(this, "Settings")
        val switchCompat = findViewById<SwitchCompat>(R.id.switch_compat)
        switchCompat.setSwitchPadding(40)
        // With no stored value the switch shows notifications as on.
        switchCompat.isChecked = Prefs.getBoolean(Constants.NOTIFY, true)
        // The state is set before the listener is attached, so restoring it does not trigger
        // onCheckedChanged.
        switchCompat.setOnCheckedChangeListener(this)
        val dayNightModeSwitch = findViewById<SwitchCompat>(R.id.switch_compat_dayNight)
        dayNightModeSwitch.setSwitchPadding(40)
        dayNightModeSwitch.isChecked = Prefs.getBoolean(Constants.DAY_NIGHT_MODE, false)
        // Attaching after isChecked matters here: otherwise restoring a saved true would recreate
        // the activity on every start.
        dayNightModeSwitch.setOnCheckedChangeListener(this)
        val logoutLayout = findViewById<View>(R.id.seventh_card)
        // Looking up inside the card scopes the search to the logout row's own views.
        logoutText = logoutLayout.findViewById(R.id.settingName)
        logoutIcon = logoutLayout.findViewById(R.id.setting_icon)
        logoutIcon!!.setImageResource(R.drawable.ic_logout)
        logoutText!!.text = Base.getResources().getString(R.string.settings8)
        logoutText!!.typeface = TypefaceUtil.getLightFont()
        val toolbar = findViewById<Toolbar>(R.id.toolbar_top)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
            overridePendingTransition(R.animator.left_to_right, R.animator.right_to_left)
        }
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()
        mGoogleApiClient = GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build()
        // connect() is asynchronous; it is started here so the client is in use before the user
        // can tap logout.
        mGoogleApiClient!!.connect()
        TextViewUtilSettings().setTextInViews(this, mGoogleApiClient)
        logoutText!!.setOnClickListener {

            FireBaseAnalyticsHelper.getInstance()
                    .logEvent("profile_logout", "profile_logout", "app_sections")
            // Connectivity is checked again on confirm, since the network can drop while the
            // dialog is open.
            if (Connectivity.isConnected(applicationContext)) {
                try {
                    val dialogBuilder = AlertDialog.Builder(this)
                    val inflater = this.layoutInflater
                    val dialogView = inflater.inflate(R.layout.alertbox_custom_logout_layout, null)
                    dialogBuilder.setView(dialogView)
                    val positiveButton = dialogView.findViewById<TextView>(R.id.dialog_positive_btn)
                    val neutralButton = dialogView.findViewById<TextView>(R.id.dialog_neutral_btn)
                    // The dialog is built before the listeners are set so both buttons can dismiss
                    // it.
                    val b = dialogBuilder.create()

                    positiveButton.setOnClickListener {
                        val context = Base.getContext()
                        if (Connectivity.isConnected(context)) {
                            // The FCM token is read before Prefs.clear() below, which would
                            // otherwise erase it.
                            val refreshedFcmToken = RefreshedFcmToken(Prefs.getString(Constants.FIREBASE_TOKEN, "")!!)
                            // The callback's status is not inspected, so the wipe and re-login run
                            // once sign-out reports back, whatever the result.
                            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback { status ->
                                Prefs.clear()
                                // The only value restored right after the wipe.
                                Prefs.putBoolean("intro", true)
                                // Requests a new anonymous login on the io scheduler and handles
                                // the response on the main thread.
                                ApiManager.makeUserLogin(refreshedFcmToken)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())!!
                                        .doOnError { it.printStackTrace() }
                                        .onError { it.printStackTrace() }
                                        .subscribe({
                                            // On success the anonymous-login flags, user token and
                                            // uid go into Prefs and the full response into Hawk
                                            // before the screen closes.
                                            Prefs.putBoolean(Constants.ANONYMOUS_LOGIN, true)
                                            Prefs.putBoolean(Constants.UPDATE_ANONYMOUS_LOGIN, true)
                                            Prefs.putString(Constants.USER_TOKEN, it.token)
                                            Prefs.putString(Constants.USER_ID, it.details.uid)
                                            Hawk.put(Constants.ANONYMOUS_LOGIN, it)
                                            CustomToast.getInstance().setCustomToast("You are Logged Out")
                                            finish()
                                        }, { it.printStackTrace() })
                            }
                        } else {
                            CustomToast.getInstance().setCustomToast("No Internet")
                        }
                        // Dismisses right after starting sign-out, without waiting for it, and
                        // also in the offline branch.
                        b.dismiss()
                    }
                    neutralButton.setOnClickListener { b.dismiss() }
                    b.show()

                } catch (e: Exception) {
                    e.message
                }
            } else {
                CustomToast.getInstance().setCustomToast("No Internet")
            }

        }
    }

    /**
     * Subscribes to the general topic, then to each cached category whose name appears in the
     * stored interest list. Example: categories A (topic tA) and B (topic tB) with interests ["B"]
     * subscribe only to tB; an interest listed twice subscribes twice.
     */
    fun subscribeTo_Topic() {
        FirebaseMessaging.getInstance().subscribeToTopic("Crumblyy_version_3")
        ParentActivity().topicSubscription()
        try {
            // If Hawk has no cached value, the cast of null to a non-null list throws, which sends
            // control to the catch branch below.
            val listCategories = Hawk.get<Any>(Constants.CATEGORY_DATA) as MutableList<Category>
            for (i in 0 until listCategories.size) {
                val interestCteList = Hawk.get<Any>(Constants.INTEREST_CATEGORY_LIST) as MutableList<String>
                for (interestItem in interestCteList) {
                    if (interestItem.contentEquals(listCategories[i].category)) {
                        FirebaseMessaging.getInstance().subscribeToTopic(listCategories[i].topic)
                        Logger.d("IN Settings For Subs :${listCategories[i].topic}")
                    }
                }
            }
        } catch (e: Exception) {
            // Fallback: fetches the categories, caches them in Hawk, then repeats the same
            // category-to-interest match.
            FirebaseHelper.getCategoryData { it ->
                it.onError {
                    it.printStackTrace()
                }.subscribe({
                    Hawk.put(Constants.CATEGORY_DATA, it)
                    val listCategories = Hawk.get<Any>(Constants.CATEGORY_DATA) as MutableList<Category>
                    for (i in 0 until listCategories.size) {
                        val interestCteList = Hawk.get<Any>(Constants.INTEREST_CATEGORY_LIST) as MutableList<String>
                        for (interestItem in interestCteList) {
                            if (interestItem.contentEquals(listCategories[i].category)) {
                                FirebaseMessaging.getInstance().subscribeToTopic(listCategories[i].topic)
                                Logger.d("IN Settings For Subs :${listCategories[i].topic}")
                            }
                        }
                    }
                }, { it.printStackTrace() })
            }
        }
    }

    /**
     * Mirror of subscribeTo_Topic: leaves the general topic and every matched category topic,
     * refetching categories when the cache read fails.
     */
    fun unSubscribeFrom_Topic() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic("Crumblyy_version_3")
        try {
            // The interest list is reread from Hawk on each outer iteration; a null there also
            // throws into the catch.
            val listCategories = Hawk.get<Any>(Constants.CATEGORY_DATA) as MutableList<Category>
            for (i in 0 until listCategories.size) {
                val interestCteList = Hawk.get<Any>(Constants.INTEREST_CATEGORY_LIST) as MutableList<String>
                for (interestItem in interestCteList) {
                    if (interestItem.contentEquals(listCategories[i].category)) {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(listCategories[i].topic)
                        Logger.d("IN Settings For UnSubs :${listCategories[i].topic}")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseHelper.getCategoryData { it ->
                it.onError {
                    it.printStackTrace()
                }.subscribe({
                    // Caches the fetched categories and reads them back from Hawk before matching,
                    // as the try branch does.
                    Hawk.put(Constants.CATEGORY_DATA, it)
                    val listCategories = Hawk.get<Any>(Constants.CATEGORY_DATA) as MutableList<Category>
                    for (i in 0 until listCategories.size) {
                        val interestCteList = Hawk.get<Any>(Constants.INTEREST_CATEGORY_LIST) as MutableList<String>
                        for (interestItem in interestCteList) {
                            if (interestItem.contentEquals(listCategories[i].category)) {
                                FirebaseMessaging.getInstance().unsubscribeFromTopic(listCategories[i].topic)
                                Logger.d("IN Settings For UnSubs :${listCategories[i].topic}")
                            }
                        }
                    }
                }, { it.printStackTrace() })
            }
        }
    }
}
