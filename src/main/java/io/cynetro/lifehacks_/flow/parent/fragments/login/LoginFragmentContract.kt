/*
 * Declares the login screen's MVP pair: a presenter that logs the user in and sends their profile
 * to the server, and a view that displays it.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.login

import io.cynetro.lifehacks_.mvp.BaseMvpPresenter
import io.cynetro.lifehacks_.mvp.BaseMvpView

object LoginFragmentContract {
    interface View : BaseMvpView {
        fun displayUserInfo()
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun logInUser()
        /**
         * dp is the photo URL or the text "avatar".
         */
        fun sendDataToServer(email: String, gid: String, name: String, dp: String)
    }
}
