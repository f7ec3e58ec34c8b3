/*
 * Supplies the bookmarks view with hack lists from three sources: favorites stored locally in
 * Hawk, a server fetch, and the server result cached in Hawk. A SAME_SESSION preference gates the
 * network. The first successful fetch caches SERVER_BOOKMARKS and sets the flag, so later server
 * loads and all category loads read only that cache.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.bookmarkcollection.fullbookmarksactivity.fragments

import com.orhanobut.hawk.Hawk
import io.cynetro.lifehacks_.api.GeneralErrorHandler
import io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.allbookmarks.AllBookmarksFragmentContract
import io.cynetro.lifehacks_.manager.ApiManager
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.mvp.BaseMvpPresenterImpl
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.Prefs
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AllBookmarkFragmentPresenter : BaseMvpPresenterImpl<AllBookmarksFragmentContract.View>(),
    AllBookmarksFragmentContract.Presenter {

    /**
     * Read from Hawk on every access, so each use gets the current stored favorites, or null if
     * none were saved.
     */
    private val favoriteHackList: MutableList<HackModel>?
        get() = Hawk.get(Constants.FAVORITES)

    override fun loadAllBookmarks() {
        val hackList = this.favoriteHackList
        // Reverses the fetched list in place, so the view gets the stored order backwards; with
        // nothing stored, the view is not called at all.
        hackList?.reverse()
        if (hackList != null) {
            mView?.showBookmarks(hackList.toMutableList())
        }
    }

    override fun loadAllBookmarksFromServer() {
        val tempHackList = ArrayList<HackModel>()
        // Fetches only when no fetch has succeeded this session and a user id is stored; otherwise
        // it falls through to the cached list.
        if (!Prefs.getBoolean(Constants.SAME_SESSION, false) &&
            !Prefs.getString(Constants.USER_GID).isNullOrEmpty()) {
            ApiManager.loadBookmarksFromServerSorted(Prefs.getString(Constants.USER_GID, "")!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Entries with a null hackType are dropped before caching, so neither this
                    // screen nor category filtering sees them.
                    val list = it.details.filter {
                        it.hackType != null
                    }.toMutableList()
                    tempHackList.addAll(list)
                    Hawk.put(Constants.SERVER_BOOKMARKS, tempHackList)
                    // Set only after the cache write, so a failed request leaves the flag false
                    // and the next call retries the network.
                    Prefs.putBoolean(Constants.SAME_SESSION, true)
                    mView?.showBookmarks(tempHackList)
                }, GeneralErrorHandler(mView, true) { throwable, body, reload ->
                    mView?.showError(throwable.message)
                })
        } else {
            // This path assumes an earlier server fetch cached SERVER_BOOKMARKS; an empty list is
            // shown if it was never stored.
            val hackList = Hawk.get<MutableList<HackModel>>(Constants.SERVER_BOOKMARKS)
            mView?.showBookmarks(hackList ?: mutableListOf())
        }
    }

    /**
     * Matches category names exactly and case-sensitively. If SERVER_BOOKMARKS was never cached,
     * the no-data view is shown instead.
     */
    override fun loadCategoryBookmarks(category: String) {
        (Hawk.get<Any>(Constants.SERVER_BOOKMARKS) as? MutableList<HackModel>
            ?: run { mView?.showNoDataFound(); return })
            .asSequence()
            .filter {
                (it.category.name as java.lang.String).contentEquals(category)
            }.toMutableList().apply {
                // An empty match list is still passed to showBookmarks, which leaves the no-result
                // layout as it was instead of showing it.
                mView?.showBookmarks(this)
            }
    }

}
