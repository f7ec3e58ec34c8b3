/*
 * Loads home-screen data with RxJava and hands it to the attached view. Network work runs on the
 * io scheduler, and results arrive on the main thread. Banners come either from the server or from
 * a Hawk cache under BANNER, and every successful server fetch refreshes that cache. The hack of
 * the day is always fetched, but the view is told only when its id differs from the one stored in
 * Prefs. Every view call uses mView?., so results are dropped when no view is attached.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.mainFragmentWithTabs

import com.orhanobut.hawk.Hawk
import io.cynetro.lifehacks_.api.ApiSettings
import io.cynetro.lifehacks_.api.GeneralErrorHandler
import io.cynetro.lifehacks_.manager.ApiManager
import io.cynetro.lifehacks_.model.BannerData
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.mvp.BaseMvpPresenterImpl
import io.cynetro.lifehacks_.model.Banner
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.Constants.BANNER
import io.cynetro.lifehacks_.utils.Constants.BAND_WIDTH
import io.cynetro.lifehacks_.utils.Prefs
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.lang.kotlin.onError
import rx.schedulers.Schedulers

class MainFragmentForTabsPresenter : BaseMvpPresenterImpl<MainFragmentForTabsContract.View>(), MainFragmentForTabsContract.Presenter {
    /**
     * Errors are printed by onError and also passed to GeneralErrorHandler, whose callback
     * forwards the throwable's message to showError.
     */
    private fun getBannerFromServer() {
        ApiManager.getBanners(ApiSettings.header)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())!!
                .onError { it.printStackTrace() }
                .subscribe(Action1<BannerData> {
                    // The cache is written before the view is updated, so a later offline load can
                    // reuse this list.
                    Hawk.put(BANNER, it.details)
                    mView?.showBanners(it.details)
                }, GeneralErrorHandler(mView, true) { throwable, errorBody, isRetryCall ->
                    mView?.showError(throwable.message)
                })
    }

    override fun loadBanners() {
        // The server is used when online and BAND_WIDTH equals 0. Otherwise the cache is tried
        // first. For example, when offline with no cache, the server is still called and the
        // failure reaches the error handler.
        if (Constants.checkInternetConnection() && BAND_WIDTH == 0) getBannerFromServer()
        else {
            // Hawk returns null for a missing key; the == true check treats null the same as an
            // empty list.
            val bannerlist = Hawk.get<MutableList<Banner>>(BANNER)
            if (bannerlist?.isNotEmpty() == true) {
                mView?.showBanners(bannerlist)
            } else getBannerFromServer()
        }

    }

    override fun loadHackOfTheDay() {
        ApiManager.getHackOfDay()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())!!
                .onError { it.printStackTrace() }
                .subscribe(Action1<List<HackModel>> {
                    // A missing stored id falls back to the default, and !! asserts the result is
                    // non-null.
                    val hackId = Prefs.getString(Constants.HACK_DAY, "")!!
                    // Only the first hack is compared. An empty list, or a hid equal to the stored
                    // id, leaves the view unchanged, and this presenter never writes the stored id
                    // itself.
                    if (it.isNotEmpty() && !hackId.contentEquals(it[0].hid))
                        mView?.showhackOftheDay()
                }, GeneralErrorHandler(mView, true) { throwable, errorBody, isRetryCall ->
                    mView?.showError(throwable.message)
                })
    }

}
