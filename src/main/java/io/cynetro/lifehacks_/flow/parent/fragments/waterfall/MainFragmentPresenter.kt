/*
 * Loads banners, the hack feed and the hack of the day for the attached view, choosing between
 * network requests and copies cached with Hawk. Every request runs on the io scheduler and
 * delivers results on the main thread to mView, which may be null. Failures reach the view through
 * a GeneralErrorHandler that calls showError. The hack paths share the static Constants.hackList,
 * the Hawk keys BANNER and HACK_LIST, and the "not_added" preference flag, which together decide
 * which source the next loadHacks call uses.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.waterfall

import com.orhanobut.hawk.Hawk
import io.cynetro.lifehacks_.api.ApiSettings
import io.cynetro.lifehacks_.api.GeneralErrorHandler
import io.cynetro.lifehacks_.customviews.CustomToast
import io.cynetro.lifehacks_.manager.ApiManager
import io.cynetro.lifehacks_.model.Banner
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.mvp.BaseMvpPresenterImpl
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.Prefs
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.onError
import rx.schedulers.Schedulers

class MainFragmentPresenter : BaseMvpPresenterImpl<MainFragmentContract.View>(), MainFragmentContract.Presenter {

    /**
     * Caches the banner details under BANNER before showing them, so a later loadBanners without a
     * fast connection can show them without a request.
     */
    private fun getBannerFromServer() {
        ApiManager.getBanners(ApiSettings.header)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onError {
                    error ->
                    error.printStackTrace()
                }.subscribe({
                    bannerData ->
                    Hawk.put(Constants.BANNER, bannerData.details)
                    mView?.showBanners(bannerData.details)
                }, GeneralErrorHandler(mView, true) { error, responseBody, isNetworkOrBackendError ->
                    mView?.showError(error.message)
        })
    }

    /**
     * Entries with a null hackType are dropped. The view gets only this filtered page, while
     * Constants.hackList and Hawk keep every page accumulated so far.
     */
    private fun getHacksFromServer(addMore: Boolean, bannerList: List<Banner>) {
        ApiManager.getHacks(ApiSettings.header, Constants.LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onError {
                    error ->
                    error.printStackTrace()
                }.subscribe({
                    hackPojo ->
                    val hackList = hackPojo.details.filter{ it.hackType != null}.toMutableList()
                    // A first-page load resets the shared list; pages are appended without checking
                    // for duplicates, and the whole accumulated list is cached, not just this page.
                    if (!addMore) Constants.hackList.clear()
                    Constants.hackList.addAll(hackList)
                    Hawk.put(Constants.HACK_LIST, Constants.hackList)
                    if (addMore) mView?.addMoreElements(hackList)
                    else mView?.showHacks(hackList,bannerList)
                    saveToDatabase(Constants.hackList)
                }, GeneralErrorHandler(mView, true) { error, responseBody, isNetworkOrBackendError ->
                    mView?.showError(error.message)
                })
    }

    private fun saveToDatabase(list: MutableList<HackModel>) {
        Hawk.put(Constants.HACK_LIST, list)
    }

    /**
     * The server is queried directly only when a connection exists and BAND_WIDTH is 0. Otherwise
     * cached banners are preferred, and a missing or empty cache still falls back to the server,
     * even with no connection.
     */
    override fun loadBanners() {
        if (Constants.checkInternetConnection() && Constants.BAND_WIDTH == 0)
            getBannerFromServer()
        else {
            // The cast is unchecked; a missing key gives null, which takes the server branch.
            val bannerList = Hawk.get<Any>(Constants.BANNER) as MutableList<Banner>?
            if (bannerList != null && bannerList.isNotEmpty())
                mView?.showBanners(bannerList)
            else
                getBannerFromServer()
        }
    }

    /**
     * The dialog is shown only when the list is non-empty and its first hid differs from the id
     * stored under HACK_DAY. This method never updates that stored id.
     */
    override fun loadHackOfTheDay() {
        ApiManager.getHackOfDay()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onError {
                    error ->
                    error.printStackTrace()
                }.subscribe({
                    hackList ->
                    val hackId = Prefs.getString(Constants.HACK_DAY, "")!!
                    if (hackList.isNotEmpty() && !hackId.contentEquals(hackList[0].hid)) {
                        mView?.showhackOftheDay()
                    }
                }, GeneralErrorHandler(mView, true) { error, responseBody, isNetworkOrBackendError ->
                    mView?.showError(error.message)
                })
    }

    /**
     * Picks one of four paths: the server on a fast connection; the cached list if it has not yet
     * been shown; the slow-network request if connected; otherwise a toast.
     */
    override fun loadHacks(addMore : Boolean, bannerList: List<Banner>) {
        if(Constants.checkInternetConnection() && Constants.BAND_WIDTH == 0) getHacksFromServer(addMore,bannerList)
        else if(!Prefs.getBoolean("not_added",false)){
            var hackList = (Hawk.get<Any>(Constants.HACK_LIST) as MutableList<HackModel>?) ?: mutableListOf()
            // Entries of types WITTYFEED and LOAD_AD are removed before the cached list is shown
            // or copied into Constants.hackList.
            Observable.just(hackList.asSequence().filter { it.hackType != Constants.WITTYFEED && it.hackType != Constants.LOAD_AD }.toMutableList())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError {
                        e ->
                        mView?.showMessage(e.toString())
                    }.subscribe({
                        it ->
                        if (it.isEmpty()) {
                            // An empty filtered cache falls back to a server request, whatever the
                            // connection state.
                            getHacksFromServer(addMore, bannerList)
                        } else {
                            Constants.hackList.clear()
                            Constants.hackList.addAll(it)
                            mView?.showHacks(it, bannerList)
                            Prefs.putBoolean("not_added", true)
                        }
                    }, GeneralErrorHandler(mView, true) { error, responseBody, isNetworkOrBackendError ->
                        mView?.showError(error.message)
                    })
        }
        else if (Constants.checkInternetConnection()){
            // This path adds only hacks that Constants.hackList does not already contain, judged
            // by HackModel equality. Unlike getHacksFromServer, it writes nothing to Hawk.
            ApiManager.getHacksForSlowNetwork(ApiSettings.header, Constants.LIMIT)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onError {
                        error ->
                        error.printStackTrace()
                    }.subscribe({
                        hackPojo ->
                        val hackList = hackPojo.details.filter{ it.hackType != null}.toMutableList()
                        if (!addMore) Constants.hackList.clear()
                        for (hack: HackModel in hackList) {
                            if (!Constants.hackList.contains(hack)) Constants.hackList.add(hack)
                        }
                        if (addMore) mView?.addMoreElements(hackList)
                        else mView?.showHacks(hackList, bannerList)
                    }, GeneralErrorHandler(mView, true) { error, responseBody, isNetworkOrBackendError ->
                        mView?.showError(error.message)
                    })
        }else{
            // Reached only with no connection after the cached list has already been shown once.
            CustomToast.getInstance().setCustomToast("No Internet")
        }
    }

}
