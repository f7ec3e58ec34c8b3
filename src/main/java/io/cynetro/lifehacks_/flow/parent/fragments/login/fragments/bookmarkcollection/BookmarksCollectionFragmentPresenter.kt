/*
 * Loads the user's bookmarks grouped by category and hands the view a list of Category entries to
 * show. When the device is online and a user GID is stored, it fetches bookmarks from the server
 * and caches the response in Hawk. Otherwise it reads that cached response. Both paths go through
 * setBookmarksCollection, which stores a per-category count in Prefs and fills the list. Online,
 * the list is shown when the request completes; offline, it is shown from the callback, and a
 * failure to read the cache shows the no-data state.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.bookmarkcollection

import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.Logger

import io.cynetro.lifehacks_.api.ErrorBody
import io.cynetro.lifehacks_.api.GeneralErrorHandler
import io.cynetro.lifehacks_.manager.ApiManager
import io.cynetro.lifehacks_.model.BookmarksData
import io.cynetro.lifehacks_.model.Category
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.mvp.BaseMvpPresenterImpl
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.Prefs

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class BookmarksCollectionFragmentPresenter : BaseMvpPresenterImpl<BookmarksCollectionFragmentContract.View>(),
    BookmarksCollectionFragmentContract.Presenter {

    // Stores the bookmark count per category and collects the matching categories
    private fun setBookmarksCollection(
        bookmarksDetails: HashMap<String, List<HackModel>>,
        category: MutableList<Category>,
        onLoadBookmarks: (Boolean) -> Unit
    ) {
        // The cached root category list supplies the image, colour and topic for each bookmark
        // category key.
        val rootCategories: MutableList<Category> = Hawk.get(Constants.CATEGORY_DATA)
        bookmarksDetails.forEach {

            // Entries without a hackType are left out of the count, so 5 bookmarks with 2 null
            // hackTypes store 3; the `!!` throws if a category maps to null.
            val bookmarks = it.value!!.filter { item ->
                item.hackType != null
            }.toMutableList()
            // The count is stored under the category name itself as the Prefs key.
            Prefs.putInt(it.key, bookmarks.size)
            // A Category is added for every root category whose name equals the key, so duplicate
            // names add duplicates and unknown keys add nothing.
            rootCategories.forEachIndexed { _, temp ->
                if (temp.category == it.key) {
                    category.add(
                        Category(
                            it.key,
                            temp.image,
                            temp.color,
                            "",
                            temp.topic
                        )
                    )
                }
            }
        }
        // Runs once, on the calling thread, after all entries are processed.
        onLoadBookmarks(true)
    }

    override fun loadBookmarks() {
        // Both a connection and a non-empty GID are needed for the server path; otherwise the
        // cache is used.
        if (Constants.checkInternetConnection() && !Prefs.getString(Constants.USER_GID).isNullOrEmpty()) {
            val category = ArrayList<Category>()
            val gid = Prefs.getString(Constants.USER_GID, "")!!
            ApiManager.loadBookmarksFromServer(gid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted {
                    // doOnCompleted runs after onNext has filled the list, and is not reached when
                    // the request errors.
                    Logger.d(category.size)
                    mView?.showBookmarks(category)
                }
                .subscribe(
                    {
                        val bookmarksData = it
                        // Caching the response here is what the offline branch reads later.
                        Hawk.put(Constants.LOAD_BOOKMARKS_BY_CATEGORY, bookmarksData)

                        // The callback is empty because display happens in doOnCompleted.
                        setBookmarksCollection(bookmarksData.details, category) {

                        }
                    }, GeneralErrorHandler(
                        mView, true
                    ) { t: Throwable, _: ErrorBody?, _: Boolean ->
                        mView?.showError(t.message)
                    }
                )
        } else {
            // Any exception here, such as nothing being cached yet, ends in showNoDataFound.
            try {

                val category = ArrayList<Category>()
                val bookmarksData = Hawk.get<BookmarksData>(Constants.LOAD_BOOKMARKS_BY_CATEGORY)

                setBookmarksCollection(bookmarksData.details, category) {
                    Logger.d(category.size)
                    mView?.showBookmarks(category)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                mView?.showNoDataFound()
            }
        }
    }

}
