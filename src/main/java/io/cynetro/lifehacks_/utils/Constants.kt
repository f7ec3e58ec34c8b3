/*
 * Collects the app's shared string keys, tuning numbers, runtime flags and category lookups in one
 * process-wide singleton. The four category helpers all switch on the display names held in
 * catArray, and three of them also accept short forms such as "Money". They turn a name into a
 * numeric id, a drawable resource, a canonical name or a messaging topic. Every var and mutable
 * list here is global state that any caller can read or overwrite for the life of the process.
 * Building the object reads the package version through Base's context, and
 * checkInternetConnection, interstitial_AdId and reportHack use that context or ApiManager each
 * time they run.
 */
package io.cynetro.lifehacks_.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import com.thefinestartist.Base
import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.customviews.CustomToast
import io.cynetro.lifehacks_.manager.ApiManager
import io.cynetro.lifehacks_.model.Game
import io.cynetro.lifehacks_.model.HackModel
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.onError
import rx.schedulers.Schedulers

@SuppressLint("StaticFieldLeak")
object Constants {
    val SERVER_BOOKMARKS = "serverBookmarks"
    val USER_TOKEN = "UserToken"
    val BUZZ = "buzz"
    val LOGGED = "loggedIn"
    val SESSION_COUNT = "sessionCount"
    val User_CONTRIBUTED_HACK = "userContributedHack"


    val TOP = 0
    const val TO_RESUME_SPLASH_AFTER_NOTIFICATION: String = "toresumesplash"

    /**
     * Evaluated once, when Constants is first touched, so Base must already hold a context at that
     * moment or initialising the whole object fails.
     */
    var version = Base.getContext().packageManager
        .getPackageInfo(Base.getContext().packageName, 0).versionName

    /**
     * Declared var, so code elsewhere can point later requests at another host at runtime; the
     * value here is only the starting one.
     */
    var SERVER_HOST_NAME = "http://api.server.example/v2/"

    var ALLOW_GAME_ZOP = true

    val FAVORITES = "FAVORITES"
    val SEARCH_HISTORY = "search_history"
    val LOAD_SEARCH = "loadSearch"
    val TEXT_IMG_HACK = "HCK_IMG_TXT"
    val IMG_HACK = "HCK_IMG"
    val TEXT_HACK = "HCK_TXT"
    val MUL_HACK = "HCK_MUL"
    val BATMAN = "https://assets.server.example/icons/pirate.png"
    val BOOKMARK_SNACKBAR: String = "snackBar_bookmark"
    var RECREATE = "2100"
    /**
     * Takes RECREATE's value at initialisation; reassigning RECREATE afterwards does not change
     * CREATED_AT.
     */
    var CREATED_AT = RECREATE
    val BANNER: String? = "banner"
    var clicked_position = "clickedPosition"


    /**
     * Returns true only when a context exists, the connectivity service reports an active network,
     * and that network reports itself connected.
     */
    fun checkInternetConnection(): Boolean {
        var isConnected = false

        // Each safe call can produce null: no context from Base, or no active network. Either case
        // leaves value null.
        val value = Base.getContext()?.let {
            (it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                .activeNetworkInfo?.isConnected
        }
        // A null value leaves isConnected at its false default, so missing context or no active
        // network both read as offline.
        if (value != null) {
            isConnected = value
        }

        return isConnected
    }


    var BAND_WIDTH = 1


    val LIMIT: Int = 50


    val LOADING_DURATION: Int = 3500
    val LOADING_DURATION_VISIBILITY: Int = 500

    val WITTYFEED = "WITTYFEED"
    val VIDEO_HACK = "HCK_VID"


    var BANNER_AD_DISPLAY: Boolean = false
    var FEATURED_AD_DISPLAY: Boolean = false
    /**
     * Shared, unsynchronised lists that start empty and are filled and read by other classes;
     * clearing one here affects every screen that holds it.
     */
    val hackList: MutableList<HackModel> = ArrayList<HackModel>()
    val interestCategoryList: MutableList<String> = ArrayList<String>()
    val interestFcmTopicList: MutableList<String> = ArrayList<String>()
    var gameList: MutableList<Game> = ArrayList<Game>()

    val HACK_VAL: String = "da"
    var CLICKED_HACK_ID = "hackId"
    val HACK_LIST: String = "hackList"
    val INTEREST_CATEGORY_LIST = "interests"
    val INTEREST_FCM_TOPIC_LIST: String = "fcmTopic"
    val CATEGORY_DATA: String = "category_data"
    val USER_NAME: String = "userName"
    val USER_EMAIL: String = "userEmail"
    val ANONYMOUS_LOGIN: String = "anonymousLogin"
    val UPDATE_ANONYMOUS_LOGIN: String = "updateAnonymousLogin"
    val SAME_SESSION: String = "sameSession"
    val USER_IMAGE: String = "userImage"
    val USER_GID: String = "userGid"
    val ALL_UPDATE: String = "all_update"
    val LOAD_HACKS_CATEGORY: String = "load_hacks_by_category"
    val LOAD_KEY: String = "load_key"
    var DYNAMIC_HID: String = "load_dynamic_hid"
    val LOAD_AD: String = "LOAD_AD"

    val LOAD_BOOKMARKS_BY_CATEGORY: String = "load_bookmarks_by_category"
    val LOAD_TRENDING: String = "load_trending"
    val LOAD_BUZZ: String = "load_buzz"
    val LOAD_RECOMMENDED: String = "load_recommended"
    val SAVED_GAME_LIST: String = "savedGameList"
    val FIRST_LIST: String = "first_list"
    val SECOND_LIST: String = "second_list"
    var tidCurrent: String = ""
    var cidCurrent: String = ""
    var hidCurrent: String = ""
    val PREV_USER_ID: String = "userId"
    val THIRD_LIST: String = "third_list"
    val FOURTH_LIST: String = "fourth_list"
    val USER_ID: String = "userId"
    val REPORTS: String = "reports"
    val SIMILAR: String = "similar"
    val HACK_DAY: String = "hackDay"
    val HACK_DYNAMIC_LINK: String = "hackDynamicLink"
    val TAG_CLOUD: String = "tagCloud"
    val FIREBASE_TOKEN: String = "firebaseToken"
    val NOTIFY: String = "notify"


    val DAY_NIGHT_MODE: String = "dayNightMode"
    val LOGIN_STATUS: String = "login_status"

    val CATEGORY_DETAILS: String = "category_details"


    val PENDING_APPROVAL: String = "pending approval"
    val REJECTED: String = "rejected"
    val ACCEPTED: String = "accepted"


    /**
     * @param category reference category name
     * @return category id
     */
    fun getCatDetails(category: String): Int {
        // Ids follow catArray's order plus one, e.g. "Survival" sits at index 8 and yields 9.
        // Short forms, "Technology Tricks" and any other name fall to 0.
        return when (category) {
            "Health & Fitness" -> 1
            "Food & Drinks" -> 2
            "Money Savers" -> 3
            "Parenting" -> 4
            "Study Boosters" -> 5
            "Relationship" -> 6
            "Party Hacks" -> 7
            "Photography" -> 8
            "Survival" -> 9
            "Brainy" -> 10
            "Humour" -> 11
            "Life Tips" -> 12
            "Daily-life Solutions" -> 13
            "Extras" -> 14
            else -> 0
        }
    }

    /**
     * @param category reference category name
     * @return category background
     */
    fun getCatBackGround(category: String): Int {
        // Short forms share the drawable of their full name, e.g. "Money" and "Money Savers" both
        // give back_money. "Technology", "Technology Tricks" and any unmatched name all give
        // back_tech.
        return when (category) {
            "Health & Fitness" -> R.drawable.back_health
            "Food & Drinks" -> R.drawable.back_food
            "Money Savers" -> R.drawable.back_money
            "Parenting" -> R.drawable.back_parenting
            "Study Boosters" -> R.drawable.back_study
            "Relationship" -> R.drawable.back_relationship
            "Party Hacks" -> R.drawable.back_party
            "Photography" -> R.drawable.back_photography
            "Survival" -> R.drawable.back_survival
            "Brainy" -> R.drawable.back_brainy
            "Humour" -> R.drawable.back_humour
            "Life Tips" -> R.drawable.back_life
            "Daily-life Solutions" -> R.drawable.back_daily_life
            "Extras" -> R.drawable.back_extras
            "Health" -> R.drawable.back_health
            "Money" -> R.drawable.back_money
            "Study" -> R.drawable.back_study
            "Food" -> R.drawable.back_food
            "Life" -> R.drawable.back_life
            "Party" -> R.drawable.back_party
            "Technology" -> R.drawable.back_tech
            "Daily-life" -> R.drawable.back_daily_life
            "Technology Tricks" -> R.drawable.back_tech
            else -> R.drawable.back_tech
        }
    }

    fun getCategory(category: String): String {
        // Normalises a name to its full form, e.g. "Study" becomes "Study Boosters". Every result
        // is a catArray name or "Technology Tricks". Unmatched input, including an empty string,
        // becomes "Party Hacks" rather than an error.
        return when (category) {
            "Health & Fitness" -> "Health & Fitness"
            "Food & Drinks" -> "Food & Drinks"
            "Money Savers" -> "Money Savers"
            "Parenting" -> "Parenting"
            "Study Boosters" -> "Study Boosters"
            "Relationship" -> "Relationship"
            "Party Hacks" -> "Party Hacks"
            "Photography" -> "Photography"
            "Survival" -> "Survival"
            "Brainy" -> "Brainy"
            "Humour" -> "Humour"
            "Life Tips" -> "Life Tips"
            "Daily-life Solutions" -> "Daily-life Solutions"
            "Extras" -> "Extras"
            "Health" -> "Health & Fitness"
            "Money" -> "Money Savers"
            "Study" -> "Study Boosters"
            "Food" -> "Food & Drinks"
            "Life" -> "Life Tips"
            "Party" -> "Party Hacks"
            "Technology" -> "Technology Tricks"
            "Daily-life" -> "Daily-life Solutions"
            "Technology Tricks" -> "Technology Tricks"
            else -> "Party Hacks"
        }
    }

    fun getFirebaseTopic(category: String): String {
        // Builds topic names by replacing " & ", spaces and hyphens with underscores, e.g.
        // "Daily-life Solutions" gives "Daily_life_Solutions". Only full names match, so short
        // forms such as "Health" return an empty string.
        return when (category) {
            "Health & Fitness" -> "Health_Fitness"
            "Food & Drinks" -> "Food_Drinks"
            "Money Savers" -> "Money_Savers"
            "Parenting" -> "Parenting"
            "Survival" -> "Survival"
            "Study Boosters" -> "Study_Boosters"
            "Relationship" -> "Relationship"
            "Party Hacks" -> "Party_Hacks"
            "Photography" -> "Photography"
            "Brainy" -> "Brainy"
            "Humour" -> "Humour"
            "Life Tips" -> "Life_Tips"
            "Daily-life Solutions" -> "Daily_life_Solutions"
            "Extras" -> "Extras"
            "Technology Tricks" -> "Technology_Tricks"
            else -> ""
        }
    }

    /**
     * @param category reference category name
     * @return category icon background
     */
    fun getCatIcon(category: String): Int {
        // Same keys and fallback as getCatBackGround but returns bg_ icon drawables. Both
        // "Daily-life Solutions" and "Daily-life" map to R.drawable.fourth, and anything unmatched
        // gets bg_tech.
        return when (category) {
            "Health & Fitness" -> R.drawable.bg_health
            "Food & Drinks" -> R.drawable.bg_food
            "Money Savers" -> R.drawable.bg_money
            "Parenting" -> R.drawable.bg_parenting
            "Survival" -> R.drawable.bg_survival
            "Study Boosters" -> R.drawable.bg_study_boosters
            "Relationship" -> R.drawable.bg_relationship
            "Party Hacks" -> R.drawable.bg_party
            "Photography" -> R.drawable.bg_photography
            "Brainy" -> R.drawable.bg_brainy
            "Humour" -> R.drawable.bg_humour
            "Life Tips" -> R.drawable.bg_life
            "Daily-life Solutions" -> R.drawable.fourth
            "Extras" -> R.drawable.bg_extras
            "Health" -> R.drawable.bg_health
            "Money" -> R.drawable.bg_money
            "Study" -> R.drawable.bg_study_boosters
            "Food" -> R.drawable.bg_food
            "Life" -> R.drawable.bg_life
            "Party" -> R.drawable.bg_party
            "Technology" -> R.drawable.bg_tech
            "Daily-life" -> R.drawable.fourth
            "Technology Tricks" -> R.drawable.bg_tech
            else -> R.drawable.bg_tech
        }
    }

    var position: Int = 0

    //Notification
    val NOTI_HACKOFTHEDAY = "hackoftheday"
    val NOTI_HACKSTATUS = "hackstatus"
    val NOTI_EXTERNAL_LINK = "external"
    val NOTI_HACKGENERAL = "hackgeneral"
    var mFeatured_gameIndex: Int = 0
    var mFeed_gameIndex: Int = 0
    var mBuzz_gameIndex: Int = 0
    var mExit_gameIndex: Int = 0
    var mFullcard_gameIndex: Int = 0
    var mFor_You_gameIndex: Int = 0

    val GET_PROFILE_CONTEXT = "false"

    val APP_LAUNCH_COUNT: String = "app_launch_count"
    val APP_EVENT_COUNT: Int = 3

    val SHOW_RATING_DIALOG: String = "show_rating_dialog"
    var HACK_OF_DAY_ON_BACK: Boolean = false
    var HACK_OF_DAY_ON_BACK_FROM_NOTIFICATION = false
    val IS_PARENT_ACTIVITY_VISIBLE: String = "parentActivityVisibilty"


    var GET_WF_CARD_Number_CATEGORY_HEALTH: Int = 0
    var GET_WF_CARD_Number_CATEGORY_MONEY: Int = 0
    var GET_WF_CARD_Number_CATEGORY_PARENTING: Int = 0
    var GET_WF_CARD_Number_CATEGORY_STUDY: Int = 0
    var GET_WF_CARD_Number_CATEGORY_PARTY: Int = 0
    var GET_WF_CARD_Number_CATEGORY_BRAINY: Int = 0
    var GET_WF_CARD_Number_CATEGORY_SURVIVAL: Int = 0
    var GET_WF_CARD_Number_CATEGORY_EXTRAS: Int = 0
    var GET_WF_CARD_Number_CATEGORY_LIFE_TIPS: Int = 0
    var GET_WF_CARD_Number_CATEGORY_TECHNOLOGY: Int = 98
    var GET_WF_CARD_Number_CATEGORY_FOOD: Int = 121
    var GET_WF_CARD_Number_CATEGORY_HUMOUR: Int = 97
    var GET_WF_CARD_Number_CATEGORY_DIY: Int = 99
    var GET_WF_CARD_Number_CATEGORY_RELATIONSHIP: Int = 96
    var GET_WF_CARD_Number_CATEGORY_PHOTOGRAPHY: Int = 100
    var GETCARDCATEGORY_ONCLICKED: String = ""
    val LOAD_MORE: String = "load_more"
    val NEW_DATA: String = "new_data"
    val ID: String? = "hack_id"
    val MAP_FROM_ID: String = "map_from_id"
    val CARD_ID = "card_id"
    var ONBOARDED = "onboard"
    var SHOWCASE_BOOKMARK = "showCasebookmark"
    var SHOWCASE_MULTI = "showCasemulti"





    val NOTIFICATIONCOUNT_TO_REFRESH_TOPIC: Int = 480

    val NOTIFICATION_FLAG_TO_REFRESH: String = "notification_flag"


    val FIREBASE_NOTIFICATION_FLAG_OF_REFRESH_TOKEN: String = "firebase_refresh_token"

    val INTEREST_SUBMITTED: String = "interestSubmitted"
    val TITLE_1: String = "title_1"
    val TITLE_2: String = "title_2"
    val TITLE_3: String = "title_3"
    val TITLE_4: String = "title_4"


    val TITLE_1_FOR_CHECK: String = "title_1_check"
    val TITLE_2_FOR_CHECK: String = "title_2_check"
    val TITLE_3_FOR_CHECK: String = "title_3_check"
    val TITLE_4_FOR_CHECK: String = "title_4_check"


    /**
     * @return test app id
     */
    fun getTestAdId(): String {
        return "ca-app-pub-0000000000000000~0000000000"
    }



    /**
     * @return id of Interstitial_Adview
     */
    val interstitial_AdId: String
        get() = Base.getContext().getString(R.string.interstitial_ad_unit_id)

    var REMOVED: Boolean = false

    /**
     * Reports a hack to the server and shows a toast once it is reported.
     */
    @SuppressLint("CheckResult")
    fun reportHack(hackId: String, reportId: String, action: String, description: String?) {
        // The request runs on the io scheduler and its result is delivered on the main thread.
        // Showing the toast touches the UI, so observeOn must stay before subscribe.
        ApiManager.submitReport(hackId, reportId, action, description)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())!!
            .doOnError {
            }
            .onError {
                it.printStackTrace()
            }
            .subscribe({
                // Runs once for each item the report call emits, so the user sees "Reported" only
                // after the server answers.
                CustomToast.getInstance()
                    .setCustomToast("Reported")
            }, {
                // Already printed by onError above.
            })
    }

    fun withSuffix(count: Long): String {
        // Delegates all formatting of the count to SettingHackModelForWittyfeed.format and returns
        // its result unchanged.
        val value: String = SettingHackModelForWittyfeed.format(count)
        return value
    }

    // Read and set from Java by the older classes (helpers/RemoteConfigCall.java and the screens).
    /** The access token sent when none is stored yet. */
    @JvmField var HEADER = ""
    /**
     * JvmField exposes each field as a plain static field to Java, so Java code reads
     * Constants.BASE_URL directly rather than through INSTANCE and getters.
     */
    @JvmField var BASE_URL = ""
    @JvmField var VALUE = ""
    /** Show an ad card every AdShow cards. */
    @JvmField var AdShow = 5
    /**
     * Starts false, so category ads stay off until some other code sets this flag.
     */
    @JvmField var SHOW_CAT_AD = false
    @JvmField val GOT_TAGS = "gotTags"
    @JvmField val hackType = "hackType"
    @JvmField val profileImage = "profileImage"
    /**
     * Order matters: getCatDetails numbers categories 1 to 14 in exactly this order, so reordering
     * or inserting here breaks the id that matches each entry.
     */
    @JvmField val catArray = arrayOf("Health & Fitness", "Food & Drinks", "Money Savers", "Parenting", "Study Boosters",
        "Relationship", "Party Hacks", "Photography", "Survival", "Brainy", "Humour", "Life Tips", "Daily-life Solutions", "Extras")
}
