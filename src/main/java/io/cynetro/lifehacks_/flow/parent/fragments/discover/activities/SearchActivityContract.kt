/*
 * Defines the search screen's MVP contract. The presenter takes a query or a request for trending
 * tags and answers by calling the matching view method.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.discover.activities

import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.model.SingleChip
import io.cynetro.lifehacks_.mvp.BaseMvpPresenter
import io.cynetro.lifehacks_.mvp.BaseMvpView
import io.cynetro.lifehacks_.utils.SearchSuggestions

object SearchActivityContract {

    interface View : BaseMvpView {
        fun showSuggestions(suggestions: List<SearchSuggestions>)
        fun displayTrendingTags(chipList: List<SingleChip>)
        /**
         * The query is passed back with the results so the view knows which search they belong to.
         */
        fun showFullDataFromSearch(searchData: List<HackModel>,
                                   query: String)
    }

    interface Presenter : BaseMvpPresenter<SearchActivityContract.View> {
        fun loadSuggestions(query: String)
        fun loadTrendingTags()
        fun loadFullDataFromSearch(query: String)
    }
}
