/*
 * Fetches recommended hacks for the stored user id on an IO thread and delivers them on the main
 * thread. It caches a filtered copy in Hawk and passes the list to the view. Errors go to
 * GeneralErrorHandler, which reports them through showError.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.mainFragmentWithTabs.recommendedFeed

import com.orhanobut.hawk.Hawk

import io.cynetro.lifehacks_.api.GeneralErrorHandler
import io.cynetro.lifehacks_.manager.ApiManager
import io.cynetro.lifehacks_.mvp.BaseMvpPresenterImpl
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.Prefs

import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.onError
import rx.schedulers.Schedulers

class RecommendedFragmentPresenter : BaseMvpPresenterImpl<RecommendedFragmentContract.View>(), RecommendedFragmentContract.Presenter {

    override fun getRecommendedHacks() {
        val loadRecommendedHacks = ApiManager
                .loadRecommendedHacks(Prefs.getString(Constants.USER_GID, "")!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onError {
                    it.printStackTrace()
                }
        loadRecommendedHacks.subscribe(
                {

                    // An empty response leaves the Hawk cache untouched and hands the view an empty list.
                    if (it.details.isNotEmpty()) {
                        // Keeps only hacks that have a hackType. For example, 10 results with 2
                        // null types cache and show 8, replacing the list stored under
                        // LOAD_RECOMMENDED.
                        val recommendedMockHacksFiltered = it.details.filter { it.hackType != null }.toMutableList()
                        Hawk.put(Constants.LOAD_RECOMMENDED, recommendedMockHacksFiltered)
                        // mView is null once the view has detached, and in that case the result is
                        // dropped.
                        mView?.setRecommendedHacks(recommendedMockHacksFiltered)
                    } else {
                        mView?.setRecommendedHacks(it.details.toMutableList())
                    }

                }, GeneralErrorHandler(mView = mView, mRetry = true, mErrorStateCallback = { throwable, errorBody, shouldRetry ->
            mView?.showError(throwable.message)
        })
        )
    }


}
