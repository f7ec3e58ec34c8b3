/*
 * Defines the MVP contract for the full hack screen. The presenter declares requests for hack
 * lists from sources such as categories, bookmarks, search, trending and a linked hack id. The
 * view declares the callbacks that display or append those lists.
 */
package io.cynetro.lifehacks_.flow.hackfull.activity

import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.mvp.BaseMvpPresenter
import io.cynetro.lifehacks_.mvp.BaseMvpView
import io.cynetro.lifehacks_.utils.events.BottomSheetHeadingEvent

object HackFullContract {

    interface View : BaseMvpView {
        fun showLoadedHacks(hackList: List<HackModel>)
        /**
         * The list is nullable here, unlike the other list callbacks, so implementers must handle
         * null.
         */
        fun showSimilarHacks(similarHacks: List<HackModel>?)
        fun addNewHacks(newHacks: List<HackModel>)
        fun showSimilarStatsForUserContributedHack(contributedUserHack: BottomSheetHeadingEvent)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun loadHacks()
        fun getAllUserContributedHack()
        fun loadHackOfTheDay()
        fun loadHacksByCategory(cid: String, offset: Int, addMore: Boolean)
        fun loadHackOfTheDynamicLink(hid: String)
        fun loadSimilarHacks()
        fun loadBookmarks()
        fun loadBookmarksByCategory(category: String)
        fun getNextChunkFromServer()
        fun getRecommendedHacks()
        fun getBuzzHacks()
        fun getLatestSearchData()
        fun getTrendingHacks()
    }
}
