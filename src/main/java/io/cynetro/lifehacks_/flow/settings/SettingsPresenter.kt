/*
 * Loads reports from the API and logs the user in anonymously with an FCM token, running each
 * network call on the IO scheduler and delivering results on the Android main thread. Reports are
 * cached in Hawk; a successful login writes its session data to Prefs and Hawk, then notifies the
 * view.
 */
package io.cynetro.lifehacks_.flow.settings

import com.orhanobut.hawk.Hawk
import io.cynetro.lifehacks_.api.GeneralErrorHandler
import io.cynetro.lifehacks_.manager.ApiManager
import io.cynetro.lifehacks_.model.RefreshedFcmToken
import io.cynetro.lifehacks_.mvp.BaseMvpPresenterImpl
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.Prefs
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.onError
import rx.schedulers.Schedulers

class SettingsPresenter : BaseMvpPresenterImpl<SettingsContract.View>(), SettingsContract.Presenter {

    override fun getReportsFromServer() {

        // Failures reach the view twice, first through doOnError and then through the
        // GeneralErrorHandler; with no view attached, both calls are skipped.
        ApiManager.getReports()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { mView?.showMessage(it.toString()) }
                .onError { it.printStackTrace() }
                .subscribe({ reports ->

                    Hawk.put(Constants.REPORTS, reports)
                }, GeneralErrorHandler(mView, true) { throwable, body, _ ->
                    mView?.showError(throwable.message)
                })
    }


    override fun makeAnonymousLogin(fcmToken: String) {

        val refreshedFcmToken = RefreshedFcmToken(fcmToken)

        ApiManager.makeUserLogin(refreshedFcmToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { mView?.showMessage(it.toString()) }
                .onError { it.printStackTrace() }
                .subscribe({ userModel ->

                    Prefs.putBoolean(Constants.ANONYMOUS_LOGIN, true)

                    // The stored token and uid come straight from the login response.
                    Prefs.putString(Constants.USER_TOKEN, userModel.token)
                    Prefs.putString(Constants.USER_ID, userModel.details.uid)

                    // The same key is used in Prefs for a boolean and in Hawk for the whole user
                    // model.
                    Hawk.put(Constants.ANONYMOUS_LOGIN, userModel)

                    // The view is notified only after every write above has finished.
                    mView?.loginUserSaveData()
                }, GeneralErrorHandler(mView, true) { throwable, body, _ ->
                    mView?.showError(throwable.message)
                })
    }


}
