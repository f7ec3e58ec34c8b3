/*
 * Loads trending hacks from ApiManager on an IO thread and hands them to the attached view on the
 * main thread. A non-empty result is filtered, cached in Hawk under LOAD_TRENDING, and then shown.
 * An empty result is passed straight through without being cached.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.discover.fragments.trending

import com.orhanobut.hawk.Hawk

import io.cynetro.lifehacks_.api.GeneralErrorHandler
import io.cynetro.lifehacks_.manager.ApiManager
import io.cynetro.lifehacks_.mvp.BaseMvpPresenterImpl
import io.cynetro.lifehacks_.utils.Constants

import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.onError
import rx.schedulers.Schedulers

class TrendingFragmentPresenter : BaseMvpPresenterImpl<TrendingFragmentContract.View>(), TrendingFragmentContract.Presenter {

    override fun getTrendingHacks() {
        ApiManager.loadTrendingHacks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onError {
                    it.printStackTrace()
                }
                .subscribe({ data ->
                    if (data.details.isNotEmpty()) {
                        // Entries whose hackType is null are dropped. For example, 10 details with
                        // 3 null types leave 7 to cache and show.
                        val videos = data.details.filter { it.hackType != null }.toMutableList()
                        Hawk.put(Constants.LOAD_TRENDING, videos)
                        // mView is nullable, so if no view is attached the filtered list is still
                        // cached but never displayed.
                        mView?.setTrendingHacks(videos)
                    } else {
                        mView?.setTrendingHacks(data.details.toMutableList())
                    }
                }, GeneralErrorHandler(mView, true) { error, _, _ ->
                    mView?.showError(error.message)
                })
    }
}
