/*
 * Presenter that fetches the hacks contributed by the stored user GID, requesting them off the
 * main thread and passing them to the view on it. Failures go through GeneralErrorHandler, whose
 * callback forwards the throwable's message to the view's showError.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.Myhacks

import io.cynetro.lifehacks_.api.ErrorBody
import io.cynetro.lifehacks_.api.GeneralErrorHandler
import io.cynetro.lifehacks_.manager.ApiManager
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.mvp.BaseMvpPresenterImpl
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.Prefs
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MyHacksFragmentPresenter : BaseMvpPresenterImpl<MyHacksFragmentContract.View>(), MyHacksFragmentContract.Presenter {


    override fun loadMyHacksFromServer() {
        // A fresh list per call, filled only from this response, so repeated loads do not
        // accumulate entries.
        val myHacks = ArrayList<HackModel>()
        // The !! turns a null result from Prefs into a NullPointerException before any request is
        // made.
        val userGid = Prefs.getString(Constants.USER_GID, "")!!
        ApiManager.getAllUserContributedHack(userGid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Marks SAME_SESSION true on success; LoginFragmentPresenter resets it to
                    // false on each sign-up request.
                    Prefs.putBoolean(Constants.SAME_SESSION, true)
                    myHacks.addAll(it.details)
                    mView?.showMyHacks(myHacks)
                }, GeneralErrorHandler(mView, true) { th: Throwable, _: ErrorBody?, _: Boolean ->
                    mView?.showError(th.message)
                })
    }
}
