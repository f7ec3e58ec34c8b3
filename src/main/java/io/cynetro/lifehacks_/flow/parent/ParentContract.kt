/*
 * Declares the parent screen's MVP pair: the presenter checks for a store update or logs a user
 * back in anonymously, and the view reacts to the result.
 */
package io.cynetro.lifehacks_.flow.parent

import io.cynetro.lifehacks_.mvp.BaseMvpPresenter
import io.cynetro.lifehacks_.mvp.BaseMvpView

object ParentContract {

    interface View : BaseMvpView {
        fun sendToPlaystore()
        fun startOnInterestAfterAnonymousLogin()
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun checkUpdate()
        fun makeUserLoggedOut_And_AnonymousLoginForUpdate()
    }
}
