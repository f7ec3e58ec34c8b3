/*
 * Supplies a HackFull view with lists of HackModel, either fetched through ApiManager or read back
 * from lists cached in Hawk or held in Constants. Network results are requested on the io
 * scheduler and delivered on the main thread. They then go to the view either through
 * showLoadedHacks, which replaces the shown list, or through addNewHacks, which appends to it.
 * Failures reach the view's showError through GeneralErrorHandler. Prefs carries state between
 * calls: a successful getAllUserContributedHack sets SAME_SESSION, and loadBookmarks then skips
 * the server and reads the cached bookmarks. Each view call goes through mView?., so results are
 * dropped when no view is attached.
 */
package io.cynetro.lifehacks_.flow.hackfull.activity

import com.orhanobut.hawk.Hawk

import io.cynetro.lifehacks_.api.ApiSettings
import io.cynetro.lifehacks_.api.GeneralErrorHandler
import io.cynetro.lifehacks_.customviews.CustomToast
import io.cynetro.lifehacks_.manager.ApiManager
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.mvp.BaseMvpPresenterImpl
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.Prefs

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.onError
import rx.schedulers.Schedulers

/**
 * Presenter which handles all the requests of the HackFull view
 */
class HackFullPresenter : BaseMvpPresenterImpl<HackFullContract.View>(), HackFullContract.Presenter {


    /**
     * Fetches only when the connectivity check passes; offline it shows a toast and leaves the
     * view unchanged. The user id falls back to an empty string when none is stored.
     */
    override fun getAllUserContributedHack() {
        val myHacks: MutableList<HackModel> = mutableListOf()
        if (Constants.checkInternetConnection()) {

            val gid = Prefs.getString(Constants.USER_GID, "")!!

            ApiManager.getAllUserContributedHack(gid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ hacks ->
                        myHacks.addAll(hacks.details)
                        // Once this flag is true, later loadBookmarks calls in the session read
                        // the Hawk cache instead of calling the server.
                        Prefs.putBoolean(Constants.SAME_SESSION, true)
                        mView?.showLoadedHacks(myHacks)
                    }, GeneralErrorHandler(mView, true, { throwable, errorBody, code ->
                        mView?.showError(throwable.message)
                    }))

        } else {
            CustomToast.getInstance().setCustomToast("No Connection")
        }

    }

    /**
     * Shows the cached buzz list unchanged; an empty list is ignored, so the view keeps whatever
     * it showed before.
     */
    override fun getBuzzHacks() {
        val list = Hawk.get<Any>(Constants.LOAD_BUZZ) as MutableList<HackModel>
        if (list.isNotEmpty()) {
            mView?.showLoadedHacks(list)
        }
    }

    override fun getLatestSearchData() {
        val list = Hawk.get<Any>(Constants.LOAD_SEARCH) as MutableList<HackModel>
        if (list.isNotEmpty()) {
            mView?.showLoadedHacks(list)
        }
    }

    /**
     * Requests Constants.LIMIT hacks with the shared API header and appends them. Unlike
     * getAllUserContributedHack, it does no connectivity check.
     */
    override fun getNextChunkFromServer() {
        ApiManager.getHacks(ApiSettings.header, Constants.LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .onError {
                    it.printStackTrace()
                }
                .subscribe({ hacks ->
                    if (hacks.details.isNotEmpty()) {
                        // Entries without a hackType are dropped before appending. If a non-empty
                        // response has no typed entries, the view gets an empty list to append and
                        // no "No new data" toast appears.
                        val hackList = hacks.details.filter { it.hackType != null }.toMutableList()
                        mView?.addNewHacks(hackList)
                    } else {
                        CustomToast.getInstance().setCustomToast("No new data")
                    }
                }, GeneralErrorHandler(mView, true, { throwable, errorBody, code ->
                    mView?.showError(throwable.message)
                }))
    }

    override fun getRecommendedHacks() {
        val list = Hawk.get<Any>(Constants.LOAD_RECOMMENDED) as MutableList<HackModel>
        if (list.isNotEmpty()) {
            mView?.showLoadedHacks(list)
        }
    }

    override fun getTrendingHacks() {
        val list = Hawk.get<Any>(Constants.LOAD_TRENDING) as MutableList<HackModel>
        if (list.isNotEmpty()) {
            mView?.showLoadedHacks(list)
        }
    }

    /**
     * Fetches from the server only when all four checks pass: SAME_SESSION is not set, there is a
     * connection, and the stored user id is non-null and non-empty. Otherwise it falls back to the
     * Hawk cache.
     */
    override fun loadBookmarks() {
        val list = mutableListOf<HackModel>()
        if (!Prefs.getBoolean(Constants.SAME_SESSION, false)
                && Constants.checkInternetConnection()
                && Prefs.getString(Constants.USER_GID) != null
                && Prefs.getString(Constants.USER_GID).isNotEmpty()) {
            val gid = Prefs.getString(Constants.USER_GID, "")!!
            ApiManager.loadBookmarksFromServer(gid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ bookmarkData ->
                        try {
                            // Each map value's list is concatenated into one flat list in map
                            // iteration order. If a cast fails, the exception is caught, and the
                            // entries added before the failure are still shown.
                            bookmarkData.details.forEach { (_, value) ->
                                list.addAll(value as MutableList<HackModel>)

                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        mView?.showLoadedHacks(list)
                    }, GeneralErrorHandler(mView, true, { throwable, errorBody, code ->
                        mView?.showError(throwable.message)
                    }))
        } else {
            // Shadows the outer list; a missing cache entry becomes an empty list, so the view is
            // cleared rather than left unchanged.
            val list = Hawk.get<Any>(Constants.SERVER_BOOKMARKS) as MutableList<HackModel>?
            mView?.showLoadedHacks(list ?: mutableListOf())
        }
    }

    /**
     * Works only on the cached bookmarks, never the server; a missing or non-list cache gives an
     * empty result.
     */
    override fun loadBookmarksByCategory(category: String) {
        val hacks = Hawk.get<Any>(Constants.SERVER_BOOKMARKS) as? MutableList<HackModel> ?: mutableListOf()
        // The match is exact and case-sensitive. For example, category "Health" keeps names equal
        // to "Health" but not "health".
        val list = hacks.filter { (it.category.name as String).contentEquals(category) }.toMutableList()
        mView?.showLoadedHacks(list)
    }

    override fun loadHackOfTheDay() {
        ApiManager.getHackOfDay()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onError {
                    it.printStackTrace()
                }
                .subscribe({ hacks ->
                    if (hacks.isEmpty()) return@subscribe
                    // Only the first returned hack is used; its hid is stored under HACK_DAY
                    // before it is shown as a one-item list.
                    Prefs.putString(Constants.HACK_DAY, hacks[0].hid)
                    val list: MutableList<HackModel> = mutableListOf()
                    list.add(hacks[0])
                    mView?.showLoadedHacks(list)
                }, GeneralErrorHandler(mView, true, { throwable, errorBody, code ->
                    mView?.showError(throwable.message)
                }))
    }

    /**
     * Shows the first hack returned for the given hid as a one-item list; any further results are
     * ignored.
     */
    override fun loadHackOfTheDynamicLink(hid: String) {
        ApiManager.getHackOfDynamicLink(hid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onError {
                    it.printStackTrace()
                }
                .subscribe({ hacks ->
                    val list: MutableList<HackModel> = mutableListOf()
                    list.add(hacks[0])
                    mView?.showLoadedHacks(list)
                }, GeneralErrorHandler(mView, true, { throwable, errorBody, code ->
                    mView?.showError(throwable.message)
                }))
    }

    /**
     * Makes no network call; it wraps the in-memory Constants.hackList in an Observable so the
     * list is delivered to the view on the main thread.
     */
    override fun loadHacks() {
        Observable.just(Constants.hackList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError {
                    mView?.showMessage(it.toString())
                }
                .onError {
                    it.printStackTrace()
                }
                .subscribe {
                    mView?.showLoadedHacks(it)

                }
    }

    /**
     * The offset is passed to the server for paging, and addMore chooses between appending and
     * replacing. For example, offset 0 with addMore false replaces the list, and a later page with
     * addMore true appends to it.
     */
    override fun loadHacksByCategory(cid: String, offset: Int, addMore: Boolean) {
        ApiManager.getHacksByCategory(ApiSettings.header, cid, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onError {
                    it.printStackTrace()
                }
                .subscribe({ hacks ->
                    val hackList = hacks.details.filter { it.hackType != null }.toMutableList()
                    if (addMore) {
                        mView?.addNewHacks(hackList)
                    } else {
                        mView?.showLoadedHacks(hackList)
                    }
                }, GeneralErrorHandler(mView, true, { throwable, errorBody, code ->
                    mView?.showError(throwable.message)
                }))

    }

    override fun loadSimilarHacks() {
        // Uses whatever tidCurrent, cidCurrent and hidCurrent hold at call time, so they should
        // describe the hack on screen before this runs.
        ApiManager.loadSimilarHacks(Constants.tidCurrent, Constants.cidCurrent, Constants.hidCurrent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onError {
                    it.printStackTrace()
                }
                .subscribe({ similarHacks ->
                    mView?.showSimilarHacks(similarHacks.details)
                }, GeneralErrorHandler(mView, true, { throwable, errorBody, code ->
                    mView?.showError(throwable.message)
                }))
    }
}
