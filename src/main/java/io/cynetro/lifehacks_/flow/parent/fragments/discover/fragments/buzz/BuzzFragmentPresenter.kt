/*
 * Loads the buzz hacks for the stored user id from the API. The request runs on an IO thread and
 * the result is delivered on the main thread. A non-empty result is filtered to items that have a
 * hack type, cached under LOAD_BUZZ and passed to setBuzzHacks. Failures go to
 * GeneralErrorHandler, which shows the error message on the view. Every view call is null-safe, so
 * a response that arrives after the view detaches still updates the cache but changes no UI.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.discover.fragments.buzz

import com.orhanobut.hawk.Hawk

import io.cynetro.lifehacks_.api.GeneralErrorHandler
import io.cynetro.lifehacks_.manager.ApiManager
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.model.HackPojo
import io.cynetro.lifehacks_.mvp.BaseMvpPresenterImpl
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.Prefs

import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.onError
import rx.schedulers.Schedulers

class BuzzFragmentPresenter : BaseMvpPresenterImpl<BuzzFragmentContract.View>(),
    BuzzFragmentContract.Presenter {
    override fun getBuzzHacks() {
        ApiManager.loadBuzzHacks(
            Prefs.getString(Constants.USER_GID, "")!!
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onError { it.printStackTrace() }
            .subscribe(
                { response: HackPojo ->
                    run {
                        // An empty response leaves the stored list unchanged and hands the view an
                        // empty list.
                        if (response.details.isNotEmpty()) {
                            // Items with a null hackType are removed before both caching and
                            // display, so the cache and the grid hold the same list. For example,
                            // 10 details with 2 null types give 8 items.
                            val list = response.details.filter { homeRepo: HackModel ->
                                homeRepo.hackType != null
                            }.toMutableList()
                            Hawk.put(Constants.LOAD_BUZZ, list)
                            mView?.setBuzzHacks(list)
                        } else {
                            mView?.setBuzzHacks(response.details)
                        }
                    }

                },
                GeneralErrorHandler(mView, true) { throwable, _, _ ->
                    mView?.showError(throwable.message)
                }
            )
    }

}
