/*
 * Backs the bookmark login screen: logInUser asks the view to show the user only when the LOGGED
 * preference is set. sendDataToServer runs the sign-up request on an IO thread and handles its
 * result on the main thread. A success posts the two refresh events and shows the user again,
 * while a failure is shown through the view and its stack trace printed.
 */
package io.cynetro.lifehacks_.flow.loginActivityForBookmarkFromSnackBar

import io.cynetro.lifehacks_.manager.ApiManager
import io.cynetro.lifehacks_.model.Data
import io.cynetro.lifehacks_.mvp.BaseMvpPresenterImpl
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.Prefs
import io.cynetro.lifehacks_.utils.events.AllBookmarksEvent
import io.cynetro.lifehacks_.utils.events.EventHandler

import org.greenrobot.eventbus.EventBus

import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.onError
import rx.schedulers.Schedulers

class BookmarkLoginActivityPresenter: BaseMvpPresenterImpl<BookmarkLoginActivityContract.View>()
        ,BookmarkLoginActivityContract.Presenter {
    override fun logInUser() {
        if (Prefs.getBoolean(Constants.LOGGED, false)) {
            // When mView is null, nothing is shown.
            mView?.displayUserInfo()
        }
    }

    override fun sendDataToServer(email: String, gid: String, name: String, dp: String) {

        // SAME_SESSION is cleared before the request is sent, whether or not it later succeeds.
        Prefs.putBoolean(Constants.SAME_SESSION, false)

        ApiManager.serverSignUp(Data(email, gid, name, dp))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())!!
                .doOnError {
                    mView?.showMessage(it.toString())
                }
                .onError { it.printStackTrace() }.subscribe({
                    EventBus.getDefault().post(EventHandler())
                    EventBus.getDefault().post(AllBookmarksEvent())
                    mView?.displayUserInfo()
                }, {
                    // The error is already shown and logged above.
                })



    }
}
