/*
 * Loads full banners and similar hacks from ApiManager and passes the results to the attached
 * view. Each request subscribes on the IO scheduler and observes on the Android main thread, so
 * the view is touched only on the UI thread. Failures print their stack trace, then reach
 * GeneralErrorHandler, whose callback shows the error message.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.waterfall.fullbanners

import io.cynetro.lifehacks_.api.GeneralErrorHandler
import io.cynetro.lifehacks_.manager.ApiManager
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.mvp.BaseMvpPresenterImpl
import io.cynetro.lifehacks_.utils.Constants

import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.onError
import rx.schedulers.Schedulers

class HackFullPresenter : BaseMvpPresenterImpl<HackFullContract.View>(),HackFullContract.Presenter {

    override fun loadBanners() {

        ApiManager.loadFullBanners()
            .subscribeOn( Schedulers.io() )
            .observeOn( AndroidSchedulers.mainThread() )
            .onError{ it.printStackTrace() }
            .subscribe({
                if (mView != null) {
                    mView?.showBanner(it.details.toMutableList())
                }
            },GeneralErrorHandler(
                mView,
                true
            ){error,errMsg,httpCode ->
                mView?.showError(error.message)
            })

    }

    override fun loadSimilarHacks() {

        // Uses the current ids held in Constants, so they must be set before this call.
        ApiManager.loadSimilarHacks(Constants.tidCurrent, Constants.cidCurrent, Constants.hidCurrent)
            .subscribeOn( Schedulers.io() )
            .observeOn( AndroidSchedulers.mainThread() )
            .onError{ it.printStackTrace() }
            .subscribe({
                val list = mutableListOf<HackModel>()
                // Video hacks and hacks without a type are left out
                for (hackModel in it.details!!){
                    // For example, of three hacks where one has a null type and one is VIDEO_HACK,
                    // only one reaches the view.
                    if (hackModel.hackType == null || hackModel.hackType == Constants.VIDEO_HACK){
                        continue
                    }
                    list.add(hackModel)
                }
                // An empty list is still passed when every hack was filtered out.
                mView?.showSimilarHacks(list)
            },GeneralErrorHandler(
                mView,
                true
            ){error,errMsg,httpCode ->
                mView?.showError(error.message)
            })

    }

}
