/*
 * Application startup that initialises libraries in order, caches category data for a signed-in
 * user, updates session values in preferences, and pulls Remote Config values into Constants. Hawk
 * and Firebase are set up before the category fetch that uses them, and Prefs is built before any
 * read or write through it. The session count reads a default of -1, so the first launch stores 0.
 * Remote Config arrives asynchronously, so Constants keeps its earlier values until a fetch
 * succeeds.
 */
package io.cynetro.lifehacks_

import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.thefinestartist.Base
import io.cynetro.lifehacks_.utils.Connectivity
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.FirebaseHelper
import io.cynetro.lifehacks_.utils.NetworkCheck
import io.cynetro.lifehacks_.utils.Prefs
import android.os.StrictMode
import rx.lang.kotlin.onError

class MyApplication : Global() {
  private lateinit var mAuth: FirebaseAuth

  companion object {
    /**
     * Runs once when the class loads, before onCreate, so vector drawables from resources work
     * throughout the app.
     */
    init {
      AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }
  }

  override fun onCreate() {
    super.onCreate()
    Connectivity.init(this)
    Base.initialize(this)

    MultiDex.install(this)

    Hawk.init(this)
        .build()

    //logging
    Logger.addLogAdapter(AndroidLogAdapter())

    //init firebase
    FirebaseApp.initializeApp(this)

    //enable persistence of firebase offline
    FirebaseDatabase.getInstance().setPersistenceEnabled(true)

    //cache categories
    mAuth = FirebaseAuth.getInstance()
    // Runs only for a signed-in user, after persistence is enabled above; Firebase requires that
    // call before any other database use. Each emitted value overwrites the Hawk entry under
    // CATEGORY_DATA, and errors are only printed.
    if (mAuth.currentUser != null)
      FirebaseHelper.getCategoryData { categoryObservable ->
        categoryObservable.onError {
          it.printStackTrace()
        }.subscribe {
          Hawk.put(Constants.CATEGORY_DATA, it)
        }
      }

    //check network speed
    NetworkCheck().checkNetworkSpeed()

    //strict mode
    val builder = StrictMode.VmPolicy.Builder()
    StrictMode.setVmPolicy(builder.build())

    //prefs init
    Prefs.Builder()
        .setContext(this)
        .setMode(0)
        .setPrefsName("io.cynetro.lifehacks_")
        .setUseDefaultSharedPreference(true)
        .build()

    //increment session count
    Prefs.putInt(Constants.SESSION_COUNT,
        (Prefs.getInt(Constants.SESSION_COUNT, -1) + 1))

    //firstly assign not added false
    Prefs.putBoolean("not_added", false)

    //reset same session flag
    Prefs.putBoolean(Constants.SAME_SESSION, false)

    //fire base remote config
    val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()


    // Developer mode lifts fetch throttling, which the zero-second expiration below depends on.
    val configSettings = FirebaseRemoteConfigSettings.Builder()
        .setDeveloperModeEnabled(true)
        .build()

    firebaseRemoteConfig.apply {
      setConfigSettings(configSettings)
      // Defaults from this XML resource answer every get call until fetched values are activated.
      setDefaults(R.xml.remote_config_defaults)
    }
    // cache expiration of 0 seconds, so every fetch goes to the Remote Config service
    firebaseRemoteConfig.fetch(0L).addOnCompleteListener {
      if (it.isSuccessful) {
        // After config data is successfully fetched, it must be activated before newly fetched
        // values are returned.
        firebaseRemoteConfig.activateFetched()
        // These assignments run only after a successful fetch and activation. Only all_update is
        // saved to Prefs; the other values are assigned to Constants fields.
        Constants.version = firebaseRemoteConfig.getString("version")
        Prefs.putBoolean(Constants.ALL_UPDATE, firebaseRemoteConfig.getBoolean("all_update"))
        Constants.SERVER_HOST_NAME = firebaseRemoteConfig.getString("server_host_name")
        Constants.ALLOW_GAME_ZOP = firebaseRemoteConfig.getBoolean("allow_gamezop")
        Constants.FEATURED_AD_DISPLAY = firebaseRemoteConfig.getBoolean("featured_ad_display")
        Constants.BANNER_AD_DISPLAY = firebaseRemoteConfig.getBoolean("banner_ad_display")
      }
    }

  }
}
