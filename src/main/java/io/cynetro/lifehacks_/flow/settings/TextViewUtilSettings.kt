/*
 * Fills the settings screen's rows with text, icons and a light typeface from resources, then
 * attaches click handlers that open feedback email, the store page, sharing, in-app web pages and
 * other activities. The host activity calls setTextInViews once its layout is inflated. That
 * method looks up every view, stores the activity, share text and client in fields, and only then
 * calls setClicks. The handlers read those stored fields when they run, so setClicks depends on
 * setup having finished first. Most handlers log an analytics event before launching an Intent
 * through ContextUtil.
 */
package io.cynetro.lifehacks_.flow.settings

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.android.gms.common.api.GoogleApiClient
import com.thefinestartist.Base
import com.thefinestartist.finestwebview.FinestWebView
import com.thefinestartist.utils.content.ContextUtil

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.customviews.CustomToast
import io.cynetro.lifehacks_.flow.about.AboutActivity
import io.cynetro.lifehacks_.flow.interestCategory.InterestCategoryActivity
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.FireBaseAnalyticsHelper
import io.cynetro.lifehacks_.utils.Prefs
import io.cynetro.lifehacks_.utils.TypefaceUtil

/**
 * Every lateinit view field is assigned in setTextInViews. Any use of them before that call throws
 * UninitializedPropertyAccessException.
 */
class TextViewUtilSettings {
    private lateinit var activity: Activity
    private lateinit var notifications: TextView
    private lateinit var nightMode: TextView
    private lateinit var shareFeedback: TextView
    private lateinit var rateUs: TextView
    private lateinit var shareApp: TextView
    private lateinit var whyAds: TextView
    private lateinit var privacyPolicy: TextView
    private lateinit var termsPolicy: TextView
    private lateinit var aboutUs: TextView
    private lateinit var interest: TextView
    private lateinit var ImShareFeedback: ImageView
    private lateinit var ImRateUs: ImageView
    private lateinit var ImShareApp: ImageView
    private lateinit var ImWhyAds: ImageView
    private lateinit var ImPrivacyPolicy: ImageView
    private lateinit var ImTemsPolicy: ImageView
    private lateinit var ImAboutUs: ImageView
    private var Logout: ImageView? = null
    private var logout: TextView? = null

    /**
     * Read once from resources during setup and sent as the plain-text body of the share intent.
     */
    private lateinit var shareBody: String
    /**
     * Kept exactly as passed to setTextInViews and may be null.
     */
    private var mGoogleApiClient: GoogleApiClient? = null

    /**
     * The activity must already have set a content view that contains every id looked up here. A
     * missing id gives null, and the dereference that follows ends in a NullPointerException.
     */
    fun setTextInViews(context: Activity, mGoogleApiClient: GoogleApiClient?) {
        activity = context

        shareBody = Base.getResources()
            .getString(R.string.shareMessage2)
        notifications = context.findViewById(R.id.notifications)
        notifications.text = Base.getResources().getString(R.string.settings1)
        notifications.typeface =
            TypefaceUtil.getLightFont()
        nightMode = context.findViewById(R.id.dayNight)
        nightMode.text = Base.getResources()
            .getString(R.string.settings_night_mode)
        nightMode.typeface = TypefaceUtil.getLightFont()
        // Each card reuses the same child ids, settingName and setting_icon. Searching inside the
        // card view picks that card's own label and icon, whereas searching from the activity
        // would return the first match on the screen.
        val interestCard = context.findViewById<View>(R.id.interest_card)
        interest = interestCard.findViewById(R.id.settingName)
        ImShareFeedback = interestCard.findViewById(R.id.setting_icon)
        ImShareFeedback.setImageResource(R.drawable.ic_round_playlist_add_check_24px)
        interest.text = Base.getResources()
            .getString(R.string.settings_interest)
        interest.typeface = TypefaceUtil.getLightFont()

        val shareFeedbackCard = context.findViewById<View>(R.id.first_card)
        shareFeedback = shareFeedbackCard.findViewById(R.id.settingName)
        ImShareFeedback = shareFeedbackCard.findViewById(R.id.setting_icon)
        ImShareFeedback.setImageResource(R.drawable.settfeedback)
        shareFeedback.text = Base.getResources().getString(R.string.settings2)
        shareFeedback.typeface = TypefaceUtil.getLightFont()

        val rateUsCard = context.findViewById<View>(R.id.second_card)
        rateUs = rateUsCard.findViewById(R.id.settingName)
        ImRateUs = rateUsCard.findViewById(R.id.setting_icon)
        ImRateUs.setImageResource(R.drawable.settrating)
        rateUs.text = Base.getResources().getString(R.string.settings3)
        rateUs.typeface = TypefaceUtil.getLightFont()

        val shareAppCard = context.findViewById<View>(R.id.third_card)
        shareApp = shareAppCard.findViewById(R.id.settingName)
        ImShareApp = shareAppCard.findViewById(R.id.setting_icon)
        ImShareApp.setImageResource(R.drawable.settgroup)
        shareApp.text = Base.getResources().getString(R.string.settings4)
        shareApp.typeface = TypefaceUtil.getLightFont()

        val whyAdsCard = context.findViewById<View>(R.id.fourth_card)
        whyAds = whyAdsCard.findViewById(R.id.settingName)
        ImWhyAds = whyAdsCard.findViewById(R.id.setting_icon)
        ImWhyAds.setImageResource(R.drawable.why_ads_image)
        whyAds.text = Base.getResources().getString(R.string.settings5)
        whyAds.typeface = TypefaceUtil.getLightFont()
        // The "why ads" entry is set up but kept hidden
        whyAdsCard.visibility = View.GONE

        val privacyCard = context.findViewById<View>(R.id.fifth_card)
        privacyPolicy = privacyCard.findViewById(R.id.settingName)
        ImPrivacyPolicy = privacyCard.findViewById(R.id.setting_icon)
        ImPrivacyPolicy.setImageResource(R.drawable.settprivacy_policy)
        privacyPolicy.text = Base.getResources().getString(R.string.settings6)
        privacyPolicy.typeface = TypefaceUtil.getLightFont()

        val termsCard = context.findViewById<View>(R.id.terms)
        termsPolicy = termsCard.findViewById(R.id.settingName)
        ImTemsPolicy = termsCard.findViewById(R.id.setting_icon)
        ImTemsPolicy.setImageResource(R.drawable.settterms_policy)
        termsPolicy.text = Base.getResources().getString(R.string.TnC)
        termsPolicy.typeface = TypefaceUtil.getLightFont()

        val aboutUsCard = context.findViewById<View>(R.id.sixth_card)
        aboutUs = aboutUsCard.findViewById(R.id.settingName)
        ImAboutUs = aboutUsCard.findViewById(R.id.setting_icon)
        ImAboutUs.setImageResource(R.drawable.settabout_us)
        aboutUs.text = Base.getResources().getString(R.string.settings7)
        aboutUs.typeface = TypefaceUtil.getLightFont()

        // The logout card is shown only to signed-in users
        if (Prefs.getBoolean(Constants.LOGGED, false)) {
            val logoutCard = activity.findViewById<View>(R.id.seventh_card)
            logoutCard.visibility = View.VISIBLE
        } else {
            val logoutCard = activity.findViewById<View>(R.id.seventh_card)
            logoutCard.visibility = View.GONE
        }

        // Stored after all lookups so the field only holds a client once the screen is fully
        // wired.
        this.mGoogleApiClient = mGoogleApiClient

        // Must come last: the listeners close over the fields assigned above.
        setClicks()

    }

    /**
     * Each listener reads the fields set during setup when it fires, not when it is attached.
     */
    private fun setClicks() {
        notifications.setOnClickListener {
            // Only shows a toast; no analytics event is logged for this row.
            CustomToast.getInstance().setCustomToast("Notifications")
        }
        shareFeedback.setOnClickListener {
            FireBaseAnalyticsHelper.getInstance().logEvent("profile_feedback", "profile_feedback", "app_sections")
            try {
                // Reads this app's own package info with flags 0. If the lookup throws
                // NameNotFoundException, the trace is printed and no email screen opens.
                val pInfo = Base.getContext()
                    .packageManager.getPackageInfo(
                        Base.getContext().packageName,
                        0
                    )
                val versionName = pInfo.versionName
                val versionCode = pInfo.versionCode
                // Built from Build constants, for example a manufacturer, a model and a release
                // such as 13, each on its own line of the body.
                val deviceDetails =
                    Build.MANUFACTURER + "\n Device Model: " + Build.MODEL + " \nAndroid Version: " + Build.VERSION.RELEASE

                // ACTION_SENDTO with a mailto Uri limits the candidate apps to those that handle
                // the mailto scheme.
                val emailIntent = Intent(
                    Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "feedback@sampleapp.example", null
                    )
                )

                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Sampleapp")
                // The body starts with version name, version code and device details, followed by
                // a dashed divider. The user types below it, so the diagnostic header stays above
                // the feedback.
                emailIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "App Version: " + versionName + " \nVersion Code: " +
                            versionCode + "\nDevice details: " + deviceDetails + "\n------------------------------------------------" + "\nPlease write your feedback below this line.\n" +
                            "------------------------------------------------\n"
                )

                // Wrapping the intent in a chooser shows the app picker on every tap instead of
                // reusing a remembered default.
                ContextUtil.startActivity(Intent.createChooser(emailIntent, "Send Email"))

            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }

        rateUs.setOnClickListener {
            FireBaseAnalyticsHelper.getInstance().logEvent("profile_rate", "profile_rate", "app_sections")
            // The market scheme targets an installed store app, addressed by this package's name.
            val uri = Uri.parse("market://details?id=" + Base.getContext().packageName)
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            try {
                ContextUtil.startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                // When no app handles the market Uri, the failure is caught here and reported with
                // a toast; no other route to the store page is tried.
                Toast.makeText(
                    activity, " unable to find market app",
                    Toast.LENGTH_LONG
                ).show()
            }

        }

        shareApp.setOnClickListener {
            FireBaseAnalyticsHelper.getInstance().logEvent("profiile_invite", "profiile_invite", "app_sections")
            // A text/plain ACTION_SEND carrying shareBody. Unlike the rate handler, it is started
            // without a chooser and without catching ActivityNotFoundException.
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_TEXT, shareBody)
            intent.type = "text/plain"
            ContextUtil.startActivity(intent)
        }
        whyAds.setOnClickListener {
            CustomToast.getInstance().setCustomToast("Fourth")
        }
        privacyPolicy.setOnClickListener {
            FireBaseAnalyticsHelper.getInstance().logEvent("profile_privacy", "profile_privacy", "app_sections")
            // The builder is given white icon, URL and title colours and the primary colours for
            // the toolbar and status bar. The page then opens in an in-app web view rather than an
            // external browser.
            FinestWebView.Builder(activity)
                .iconDefaultColor(ContextCompat.getColor(activity, R.color.white))
                .urlColor(ContextCompat.getColor(activity, R.color.white))
                .toolbarColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                .titleColor(ContextCompat.getColor(activity, R.color.white))
                .statusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark))
                .show("https://sampleapp.example/privacy")
        }
        termsPolicy.setOnClickListener {
            FireBaseAnalyticsHelper.getInstance().logEvent("profile_tnc", "profile_tnc", "app_sections")
            // Same styling as the privacy handler, with a different page and a different analytics
            // event.
            FinestWebView.Builder(activity)
                .iconDefaultColor(ContextCompat.getColor(activity, R.color.white))
                .urlColor(ContextCompat.getColor(activity, R.color.white))
                .toolbarColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                .titleColor(ContextCompat.getColor(activity, R.color.white))
                .statusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark))
                .show("https://sampleapp.example/tnc")
        }
        aboutUs.setOnClickListener {
            FireBaseAnalyticsHelper.getInstance().logEvent("profile_about", "profile_about", "app_sections")
            // Opens AboutActivity by explicit class, so no intent resolution is involved.
            val intent = Intent(activity, AboutActivity::class.java)
            ContextUtil.startActivity(intent)
        }
        // The only handler here that starts an activity without logging an analytics event first.
        interest.setOnClickListener {
            val intent = Intent(activity, InterestCategoryActivity::class.java)
            ContextUtil.startActivity(intent)
        }
    }

}
