/*
 * Loads a user's bookmarked hacks and hands them to the view, using Hawk keys as storage. A server
 * fetch is made at most once per session, guarded by the SAME_SESSION flag, a connection check and
 * a non-empty USER_GID. Its result is cached under SERVER_BOOKMARKS, and each hack id is recorded
 * in the database if it is not already there. Every other call reuses that cache, and category
 * filtering reads only the cache, so it finds nothing until a fetch has stored one.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.allbookmarks

import com.orhanobut.hawk.Hawk

import io.cynetro.lifehacks_.api.GeneralErrorHandler
import io.cynetro.lifehacks_.datamanager.database.AppDataBase
import io.cynetro.lifehacks_.datamanager.entity.FavoriteHack
import io.cynetro.lifehacks_.manager.ApiManager
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.mvp.BaseMvpPresenterImpl
import io.cynetro.lifehacks_.utils.Constants.FAVORITES
import io.cynetro.lifehacks_.utils.Constants.SAME_SESSION
import io.cynetro.lifehacks_.utils.Constants.SERVER_BOOKMARKS
import io.cynetro.lifehacks_.utils.Constants.USER_GID
import io.cynetro.lifehacks_.utils.Constants.checkInternetConnection
import io.cynetro.lifehacks_.utils.Prefs

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AllBookmarkFragmentPresenter :
    BaseMvpPresenterImpl<AllBookmarksFragmentContract.View>(),
    AllBookmarksFragmentContract.Presenter {
    private fun getFavoriteHackList(): MutableList<HackModel>? {
        return Hawk.get(FAVORITES)
    }


    /**
     * Reads the FAVORITES list, reverses it in place and passes a copy to the view, so stored [a,
     * b, c] is shown as [c, b, a]; if nothing is stored, the view is not called at all.
     */
    override fun loadAllBookmarks() {
        val allBookmarkList = getFavoriteHackList()
        allBookmarkList?.reverse()
        allBookmarkList?.let {
            mView?.showBookmarks(it.toMutableList())
        }

    }

    override fun loadAllBookmarksFromServer() {
        val allFavoriteBookmarkList = mutableListOf<HackModel>()
        // All three must hold to go to the server; if the session flag is already true, the device
        // is offline or no user id is saved, the cached list is shown instead.
        if (!Prefs.getBoolean(SAME_SESSION, false) && checkInternetConnection()

            && Prefs.getString(USER_GID) != null && Prefs.getString(USER_GID).length > 0
        ) {
            // Work runs on the io scheduler, and the success lambda is delivered on the main
            // thread, where it updates the view.
            ApiManager.loadBookmarksFromServerSorted(Prefs.getString(USER_GID, "")!!)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ it->
                        // Only hacks that carry a type are kept as bookmarks
                        val list = it.details.filter {
                            it.hackType != null
                        }
                            .toMutableList()
                        // A new list is built for each call, so this holds only the filtered hacks
                        // from this response.
                        allFavoriteBookmarkList.addAll(list)

                        // The cache is written before the session flag is set, so a later call in
                        // this session that skips the server finds the fresh list.
                        Hawk.put(SERVER_BOOKMARKS, allFavoriteBookmarkList)
                        Prefs.putBoolean(SAME_SESSION, true)
                        mView?.showBookmarks(allFavoriteBookmarkList)
                        // Each hack id is looked up first and inserted only when getFavorite
                        // returns null.
                        for (i in list
                        ) {
                            val favoriteHack = FavoriteHack()
                            favoriteHack.hackId = i.hid

                            // hackId is unique: a hack already stored (bookmarked here) is skipped.
                            if (AppDataBase.getAppDatabase().hackDao().getFavorite(i.hid) == null)
                                AppDataBase.getAppDatabase().hackDao().insert(favoriteHack)
                        }
                    },
                            GeneralErrorHandler(this@AllBookmarkFragmentPresenter.mView,true,{ t,_,_->mView?.showError(t.message)})
                    )
        } else {
            // Hawk storage persists, so this can be a list cached in an earlier session, or null
            // if no fetch has ever succeeded.
            val arrayList = Hawk.get<MutableList<HackModel>>(SERVER_BOOKMARKS)

            try {
                if (arrayList != null) {
                    mView?.showBookmarks(arrayList)

                } else {
                    mView?.showNoDataFound()

                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
                mView?.showNoDataFound()
            }
        }

    }

    override fun loadCategoryBookmarks(category: String) {
        // The safe cast turns a missing or non-list value into the no-data state and returns
        // early. The name match is exact and case-sensitive: "Kitchen" does not match "kitchen".
        val list = (Hawk.get<Any>(SERVER_BOOKMARKS) as? MutableList<HackModel>
            ?: run { mView?.showNoDataFound(); return })
            .filter {
                it.category.name.contentEquals(category)
            }. toMutableList()
        mView?.showBookmarks(list)

    }
}
