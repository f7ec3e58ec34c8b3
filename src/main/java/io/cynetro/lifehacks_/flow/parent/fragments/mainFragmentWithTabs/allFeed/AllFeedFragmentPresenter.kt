/*
 * Presents the hack feed, fetching it from the server when there is a connection and
 * Constants.BAND_WIDTH is 0, and otherwise from the Hawk cache or a slow-network endpoint. Each
 * load either resets or extends the shared Constants.hackList and then hands the new items to the
 * view, through showHacks for a fresh load or addMoreElements for more. The Prefs flag "not_added"
 * makes the cached list show at most once; after that, later loads on this path call the
 * slow-network endpoint instead.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.mainFragmentWithTabs.allFeed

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

class AllFeedFragmentPresenter : BaseMvpPresenterImpl<AllFeedFragmentContract.View>(), AllFeedFragmentContract.Presenter {

    /**
     * Every call asks for Constants.LIMIT items with no offset, so addMore only decides whether
     * the shared list is reset first and which view method gets the items.
     */
    private fun getHacksFromServer(addMore: Boolean) {
        // For example, if the response holds 20 details and 2 have a null hackType, 18 are
        // appended to the shared list and passed to the view.
        ApiManager.getHacks(ApiSettings.header, Constants.LIMIT)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onError { it.printStackTrace() }
            .subscribe({ hackPojo ->
                val hackList = hackPojo.details.filter { it.hackType != null }.toMutableList()
                // A first-page load resets Constants.hackList; it then grows with every page, so
                // the whole accumulated list is stored, not just this page.
                if (!addMore) Constants.hackList.clear()
                Constants.hackList.addAll(hackList)
                Hawk.put(Constants.HACK_LIST, Constants.hackList)
                if (addMore) {
                    mView?.addMoreElements(hackList)
                } else {
                    mView?.showHacks(hackList)
                }
                saveToDatabase(Constants.hackList)
            }, GeneralErrorHandler(mView, true) { t, authError, error -> mView?.showError(t.message) })
    }

    /**
     * Overwrites whatever is stored under Constants.HACK_LIST with the given list.
     */
    private fun saveToDatabase(list: MutableList<HackModel>) {
        Hawk.put(Constants.HACK_LIST, list)
    }

    override fun loadHacks(addMore: Boolean) {
        // Both conditions must hold for a plain server fetch; if either fails, the cache or the
        // slow-network path is used.
        if (Constants.checkInternetConnection() && Constants.BAND_WIDTH == 0) {
            getHacksFromServer(addMore)
        } else {
            //Shows the stored hacks once, leaving out ad entries
            if (!Prefs.getBoolean("not_added", false)) {
                try {
                    val saveHacks = Hawk.get<MutableList<HackModel>>(Constants.HACK_LIST)
                    // Items of the WITTYFEED or LOAD_AD types are dropped from the cached list
                    // before it is shown.
                    val notAddHackList = saveHacks.filter { it.hackType != Constants.WITTYFEED && it.hackType != Constants.LOAD_AD }
                        .toMutableList()
                    Observable.just(notAddHackList)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ list ->
                            if (list.isEmpty()) {
                                // If nothing is left after filtering, this falls back to a server
                                // fetch with the same addMore value.
                                getHacksFromServer(addMore)
                            } else {
                                if (!addMore) Constants.hackList.clear()
                                Constants.hackList.addAll(list)
                                if (addMore) {
                                    mView?.addMoreElements(list)
                                } else {
                                    mView?.showHacks(list)
                                }
                                // The flag is set only after a non-empty cached list has been
                                // shown, so an empty cache leaves the flag unset.
                                Prefs.putBoolean("not_added", true)
                            }
                        }, GeneralErrorHandler(mView, true) { t, authError, error ->
                            mView?.showError(t.message)
                        })
                } catch (e: Exception) {
                    //Stored hacks are missing or unreadable, so fetch them from the server
                    getHacksFromServer(addMore)
                    e.printStackTrace()
                }
            } else {
                // From here on the flag is already set.
                if (Constants.checkInternetConnection()) {
                    ApiManager.getHacksForSlowNetwork(ApiSettings.header, Constants.LIMIT)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onError {
                            it.printStackTrace()
                        }
                        .subscribe({ hackPojo ->
                            val hackList = hackPojo.details.filter { it.hackType != null }.toMutableList()
                            if (!addMore) Constants.hackList.clear()
                            // Items that are already in the shared list are skipped, going by
                            // HackModel equality, but the view still receives the whole page.
                            for (hackModel in hackList) {
                                if (!Constants.hackList.contains(hackModel)) {
                                    Constants.hackList.add(hackModel)
                                }
                            }
                            // Unlike the normal fetch, this path does not write the list to Hawk.
                            if (addMore) {
                                mView?.addMoreElements(hackList)
                            } else {
                                mView?.showHacks(hackList)
                            }
                        }, GeneralErrorHandler(mView, true) { t, authError, error ->
                            mView?.showError(t.message)
                        })
                } else {
                    // With no connection, the view is not updated; only a toast is shown.
                    CustomToast.getInstance().setCustomToast("No Internet")
                }
            }
        }
    }
}
