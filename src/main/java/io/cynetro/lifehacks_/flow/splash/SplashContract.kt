/*
 * Declares the MVP contract for the splash screen: the presenter fetches reports and performs the
 * anonymous login, and the view receives the login outcome as routing callbacks.
 */
package io.cynetro.lifehacks_.flow.splash

import io.cynetro.lifehacks_.model.RefreshedFcmToken
import io.cynetro.lifehacks_.mvp.BaseMvpPresenter
import io.cynetro.lifehacks_.mvp.BaseMvpView

object SplashContract {

    interface View : BaseMvpView {
        fun loginUserSaveData()
        fun startOnboardingAfterAnonymousLogin()
        fun startWithoutAnonymousLogin()
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun getReportsFromServer()
        fun makeAnonymousLogin(fcmToken: RefreshedFcmToken)
    }
}
