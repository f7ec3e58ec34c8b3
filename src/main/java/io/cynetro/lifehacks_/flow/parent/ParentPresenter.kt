package io.cynetro.lifehacks_.flow.parent

import com.orhanobut.hawk.Hawk
import com.thefinestartist.Base
import io.cynetro.lifehacks_.api.GeneralErrorHandler
import io.cynetro.lifehacks_.manager.ApiManager
import io.cynetro.lifehacks_.model.RefreshedFcmToken
import io.cynetro.lifehacks_.mvp.BaseMvpPresenterImpl
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.Prefs
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.onError
import rx.schedulers.Schedulers

class ParentPresenter : BaseMvpPresenterImpl<ParentContract.View>(), ParentContract.Presenter {

    /**
     * Remote Config's "all_update" asks every user whose installed version differs from its
     * "version" to update from the store.
     */
    override fun checkUpdate() {
        val installed = Base.getContext().packageManager.getPackageInfo(Base.getContext().packageName, 0).versionName
        if (Prefs.getBoolean(Constants.ALL_UPDATE) && installed != Constants.version)
            mView?.sendToPlaystore()
    }

    /**
     * A user from a version before the anonymous login is signed out and logged in anonymously
     * once, like the logout in Settings, keeping the previous user id for the server.
     */
    override fun makeUserLoggedOut_And_AnonymousLoginForUpdate() {
        val refreshedFcmToken = RefreshedFcmToken(Prefs.getString(Constants.FIREBASE_TOKEN, ""))
        val prevUserId = Prefs.getString(Constants.PREV_USER_ID)
        Prefs.clear()
        ApiManager.makeUserLoginWithId(prevUserId, refreshedFcmToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onError { it.printStackTrace() }
                .subscribe({ user ->
                    Prefs.putBoolean(Constants.ANONYMOUS_LOGIN, true)
                    Prefs.putBoolean(Constants.UPDATE_ANONYMOUS_LOGIN, true)
                    Prefs.putBoolean(Constants.NOTIFY, true)
                    Prefs.putString(Constants.USER_TOKEN, user.token)
                    Prefs.putString(Constants.USER_ID, user.details.uid)
                    Hawk.put(Constants.ANONYMOUS_LOGIN, user)
                    mView?.startOnInterestAfterAnonymousLogin()
                }, GeneralErrorHandler(mView, true) { throwable, _, _ ->
                    mView?.showError(throwable.message)
                })
    }
}
