/*
 * Presenter for the login screen. It shows the user info when a stored flag says the user is
 * logged in, and it sends a user's sign-up data to the server. Once the server replies, it posts
 * two EventBus events and then shows the user info.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.login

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

class LoginFragmentPresenter
        : BaseMvpPresenterImpl<LoginFragmentContract.View>(), LoginFragmentContract.Presenter {

    override fun logInUser() {
        // When the LOGGED flag is absent or false, nothing happens and the view stays as it is.
        if (Prefs.getBoolean(Constants.LOGGED, false)) mView?.displayUserInfo()
    }

    override fun sendDataToServer(email: String, gid: String, name: String, dp: String) {
        // SAME_SESSION is cleared before the request; MyHacksFragmentPresenter sets it back to
        // true after its own load succeeds.
        Prefs.putBoolean(Constants.SAME_SESSION, false)
        val data = Data(email, gid, name, dp)
        // The request runs on the IO scheduler and results arrive on the Android main thread, so
        // the view calls below run on the UI thread. On failure the view gets the throwable's text
        // through doOnError, since the subscriber's own error handler is empty.
        ApiManager.serverSignUp(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { e ->
                    mView?.showMessage(e.toString())
                }
                .onError { it.printStackTrace() }
                .subscribe({
                    // Each success posts both events before the view is told to show the user
                    // info.
                    EventBus.getDefault().post(EventHandler())
                    EventBus.getDefault().post(AllBookmarksEvent())
                    mView?.displayUserInfo()

                }, { })

    }
}
