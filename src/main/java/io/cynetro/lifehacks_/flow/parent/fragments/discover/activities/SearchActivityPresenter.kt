/*
 * Runs the search screen's three requests: full search, suggestions and trending tags. Each one
 * calls ApiManager, does the work on the io scheduler and delivers the result on the Android main
 * thread. The result then goes to mView, and the safe call drops it when no view is attached. A
 * full search also records the query in the Hawk search history and caches the filtered results.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.discover.activities

import com.orhanobut.hawk.Hawk

import io.cynetro.lifehacks_.api.ErrorBody
import io.cynetro.lifehacks_.api.GeneralErrorHandler
import io.cynetro.lifehacks_.manager.ApiManager
import io.cynetro.lifehacks_.mvp.BaseMvpPresenterImpl
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.SearchSuggestions

import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.onError
import rx.schedulers.Schedulers

class SearchActivityPresenter : BaseMvpPresenterImpl<SearchActivityContract.View>(), SearchActivityContract.Presenter {

    override fun loadFullDataFromSearch(query: String) {
        // Returns null before the first search has been stored, which is why a new list is created
        // in that case.
        val tempSearchHistoryData = Hawk.get<MutableList<String>>(Constants.SEARCH_HISTORY)
        if (tempSearchHistoryData == null) {
            Hawk.put(Constants.SEARCH_HISTORY, mutableListOf(query.trim()))
        } else {
            // An existing query is moved to the front instead of being duplicated. For example, a
            // history of a, b, c, d with a search for c becomes c, a, b, d. A search for e becomes
            // e, a, b, c, d, which is then cut to e, a, b, c.
            if (tempSearchHistoryData.contains(query.trim()))
                tempSearchHistoryData.remove(query.trim())

            tempSearchHistoryData.add(0, query.trim())
            // Keep only the four most recent queries
            Hawk.put(Constants.SEARCH_HISTORY, if (tempSearchHistoryData.size > 4) tempSearchHistoryData.subList(0, 4) else tempSearchHistoryData)
        }

        // A failure reaches the view once, through the error handler as an error.
        ApiManager.getSearchContent(query.trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onError { it.printStackTrace() }
                .subscribe({
                    // Items whose hackType is null are dropped before they are cached or shown.
                    val fullHackList = it.list.filter { it.hackType != null }.toMutableList()

                    // The filtered list is stored under LOAD_SEARCH before the view receives it.
                    Hawk.put(Constants.LOAD_SEARCH, fullHackList)
                    mView?.showFullDataFromSearch(fullHackList, query.trim())
                }, GeneralErrorHandler(mView,
                        showErrorMessageDefault = true) { throwable: Throwable, errorBody: ErrorBody?, state: Boolean ->
                    mView?.showError(throwable.message)
                })
    }

    override fun loadSuggestions(query: String) {
        ApiManager.getSuggestions(query.trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onError { it.printStackTrace() }
                .subscribe({
                    val suggestionList = arrayListOf<SearchSuggestions>()
                    // Each returned name is wrapped in a SearchSuggestions, keeping the API order.
                    it.forEach { suggestionList.add(SearchSuggestions(it.name)) }
                    mView?.showSuggestions(suggestionList)
                }, GeneralErrorHandler(mView,
                        showErrorMessageDefault = true) { throwable: Throwable, errorBody: ErrorBody?, state: Boolean ->
                    mView?.showError(throwable.message)
                })
    }

    override fun loadTrendingTags() {
        ApiManager.getTrendingChips()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onError { it.printStackTrace() }
                .subscribe({
                    // An empty chip list leaves the view untouched, so any tags already displayed
                    // remain.
                    if (it.singleChip.isNotEmpty())
                        mView?.displayTrendingTags(it.singleChip)
                }, GeneralErrorHandler(mView,
                        showErrorMessageDefault = true) { throwable: Throwable, errorBody: ErrorBody?, state: Boolean ->
                    mView?.showError(throwable.message)
                })
    }

}
