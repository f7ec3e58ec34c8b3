/*
 * On success, Prefs are written and LoginEvent is posted before the server call starts, so screens
 * switch to the logged-in state even if the server sign-up later fails. The sign-up runs on an io
 * thread, and its result is observed on the main thread. When it succeeds, EventHandler and
 * AllBookmarksEvent are posted there; when it fails, the error is only printed.
 */
package io.cynetro.lifehacks_.utils

import android.app.Activity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.prisalio.auth.providers.AuthGoogle
import io.cynetro.lifehacks_.customviews.CustomToast
import io.cynetro.lifehacks_.manager.ApiManager
import io.cynetro.lifehacks_.model.Data
import io.cynetro.lifehacks_.utils.events.AllBookmarksEvent
import io.cynetro.lifehacks_.utils.events.EventHandler
import io.cynetro.lifehacks_.utils.events.LoginEvent
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Google sign-in started from a card's login sheet: stores the account in Prefs, sends it to the
 * server (POST users/auth/google) and tells the open screens that the user is logged in.
 */
class BookmarkLogin {

    fun signIn(activity: Activity) {
        AuthGoogle(activity).signIn { error, data ->
            if (error != null) {
                // Any sign-in error ends here, and nothing is written to Prefs.
                CustomToast.getInstance().setCustomToast("Not logged in.")
            } else {
                val account = data as GoogleSignInAccount
                Prefs.putBoolean(Constants.LOGGED, true)
                Prefs.putString(Constants.USER_NAME, account.displayName ?: "")
                // Email and id are required: `!!` throws if the account lacks either.
                Prefs.putString(Constants.USER_EMAIL, account.email!!)
                // Without a photo, Prefs get Constants.BATMAN, while the server is sent "avatar"
                // below.
                Prefs.putString(Constants.USER_IMAGE, account.photoUrl?.toString() ?: Constants.BATMAN)
                Prefs.putString(Constants.USER_GID, account.id!!)
                Prefs.putBoolean(Constants.SAME_SESSION, false)
                EventBus.getDefault().post(LoginEvent())
                ApiManager.serverSignUp(Data(account.email!!, account.id!!, account.displayName ?: "", account.photoUrl?.toString() ?: "avatar"))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Posted only after the server accepts the sign-up, so bookmark
                            // reloads wait for the server-side account.
                            EventBus.getDefault().post(EventHandler())
                            EventBus.getDefault().post(AllBookmarksEvent())
                        }, { it.printStackTrace() })
            }
        }
    }
}
