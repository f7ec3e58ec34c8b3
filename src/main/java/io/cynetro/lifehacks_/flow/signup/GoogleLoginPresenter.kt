/*
 * Runs Google sign-in through AuthGoogle and passes a successful account to the attached view. It
 * also uploads a profile through ApiManager, doing the request on an IO thread and handling the
 * result on the main thread. On success it posts EventHandler and AllBookmarksEvent, and on
 * failure it shows the error on the view.
 */
package io.cynetro.lifehacks_.flow.signup

import android.content.Context
import android.widget.Toast

import com.prisalio.auth.providers.AuthGoogle
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.orhanobut.logger.Logger

import io.cynetro.lifehacks_.api.GeneralErrorHandler
import io.cynetro.lifehacks_.manager.ApiManager
import io.cynetro.lifehacks_.model.Data
import io.cynetro.lifehacks_.mvp.BaseMvpPresenterImpl
import io.cynetro.lifehacks_.utils.events.AllBookmarksEvent
import io.cynetro.lifehacks_.utils.events.EventHandler

import org.greenrobot.eventbus.EventBus

import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.onError
import rx.schedulers.Schedulers

class GoogleLoginPresenter : BaseMvpPresenterImpl<GoogleLoginContract.View>(),
    GoogleLoginContract.Presenter {
    override fun configureSignIn(context: Context) {
        // the callback gets an error first and the signed-in account second
        AuthGoogle(context)
            .signIn { error, data ->
                if (error != null)
                    // On any error only a toast appears; the view is not called, so the login
                    // screen stays open.
                    Toast.makeText(context, "Not logged in.", Toast.LENGTH_SHORT).show()
                else {
                    // The cast throws if data is null or is not a GoogleSignInAccount.
                    val account = data as GoogleSignInAccount
                    // If no view is attached, the account is dropped silently.
                    mView?.syncUserFromServer(account)
                }
            }
    }

    override fun sendDataToServer(email: String, gid: String, name: String, dp: String) {

        // Data takes the values by position, in the order email, gid, name, dp.
        val data = Data(email, gid, name, dp)
        ApiManager.serverSignUp(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onError { it.printStackTrace() }
            .subscribe({ response ->
                Logger.d(response)
                // Both events are posted only after a successful response, and on the main thread.
                EventBus.getDefault().post(EventHandler())
                EventBus.getDefault().post(AllBookmarksEvent())
            }, GeneralErrorHandler(mView, true) { throwable, _, _ ->
                mView?.showError(throwable.message)
            })

    }

}
