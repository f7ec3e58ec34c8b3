/*
 * Shows the Google login screen, with a login button and a skip button. Login hands control to the
 * presenter, which runs Google sign-in and later calls syncUserFromServer with the account. That
 * method starts the profile upload, stores the profile in Prefs, posts LoginEvent and closes the
 * screen. Skip closes the screen without storing anything.
 */
package io.cynetro.lifehacks_.flow.signup

import android.os.Build
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.google.android.gms.auth.api.signin.GoogleSignInAccount

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.customviews.CustomToast
import io.cynetro.lifehacks_.mvp.BaseMvpActivity
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.Prefs
import io.cynetro.lifehacks_.utils.TypefaceUtil
import io.cynetro.lifehacks_.utils.events.LoginEvent

import kotlinx.android.synthetic.main.activity_google_login.*

import org.greenrobot.eventbus.EventBus

class GoogleLoginActivity : BaseMvpActivity<GoogleLoginContract.View, GoogleLoginPresenter>(),
    GoogleLoginContract.View {
    override var mPresenter: GoogleLoginPresenter = GoogleLoginPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_google_login)

        // The status bar colour is set only on API 23 and later; older devices keep the theme's
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(getContext(), R.color.statusBarColor)
        }
        appName.typeface = TypefaceUtil.getBoldFont()
        skip.typeface = TypefaceUtil.getBoldFont()

        loginButton.setOnClickListener {
            // Nothing happens here after sign-in; a successful result comes back later through
            // syncUserFromServer.
            mPresenter.configureSignIn(this)
        }

        skip.setOnClickListener {
            finish()
            // Called right after finish, so the enter and exit animators apply to the closing
            // transition.
            overridePendingTransition(R.animator.enter, R.animator.exit)
        }
    }

    /**
     * email and id must be non-null; if either is null, the !! throws before anything is sent or
     * saved. A missing displayName is sent and saved as "", and "avatar" goes to the server in
     * place of a missing photoUrl.
     */
    override fun syncUserFromServer(account: GoogleSignInAccount) {
        // Both branches send the same email, id and name; they differ only in the fourth, picture
        // argument.
        if (account.photoUrl != null) {
            mPresenter.sendDataToServer(
                account.email!!,
                account.id!!,
                account.displayName ?: "",
                account.photoUrl!!.toString()
            )
        } else {
            mPresenter.sendDataToServer(
                account.email!!,
                account.id!!,
                account.displayName ?: "",
                "avatar"
            )
        }

        // sendDataToServer only starts an asynchronous request, so these values are stored at
        // once, whatever the server later answers.
        Prefs.putBoolean(Constants.LOGGED, true)
        Prefs.putString(Constants.USER_NAME, account.displayName ?: "")
        Prefs.putString(Constants.USER_EMAIL, account.email!!)
        // Without a photo this stores BATMAN, the default readers of USER_IMAGE fall back to.
        Prefs.putString(Constants.USER_IMAGE, account.photoUrl?.toString() ?: Constants.BATMAN)
        Prefs.putString(Constants.USER_GID, account.id!!)
        Prefs.putBoolean(Constants.SAME_SESSION, false)

        // The event is posted before the screen closes, so subscribers learn of the login at the
        // same moment the activity finishes.
        EventBus.getDefault().post(LoginEvent())
        finish()
        CustomToast.getInstance().setCustomToast("Login Successful")

    }
}
