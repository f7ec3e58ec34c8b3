package io.cynetro.lifehacks_.flow.settings

import io.cynetro.lifehacks_.mvp.BaseMvpPresenter
import io.cynetro.lifehacks_.mvp.BaseMvpView

object SettingsContract {
    interface View : BaseMvpView {
        /**
         * Called after the anonymous login has stored its token and user id.
         */
        fun loginUserSaveData()
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun getReportsFromServer()
        fun makeAnonymousLogin(fcmToken: String)
    }
}
