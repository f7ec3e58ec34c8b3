/*
 * Defines how the login view and its presenter talk: the presenter runs sign-in and uploads the
 * profile, and returns each signed-in account to the view.
 */
package io.cynetro.lifehacks_.flow.signup

import android.content.Context

import com.google.android.gms.auth.api.signin.GoogleSignInAccount

import io.cynetro.lifehacks_.mvp.BaseMvpPresenter
import io.cynetro.lifehacks_.mvp.BaseMvpView

object GoogleLoginContract {
    interface View : BaseMvpView {
        fun syncUserFromServer(account: GoogleSignInAccount)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun configureSignIn(context: Context)
        fun sendDataToServer(email: String, gid: String, name: String, dp: String)
    }
}
