/*
 * Pairs the bookmarks screen's view with its presenter. The presenter's three load methods report
 * results back through showBookmarks, or through showNoDataFound when no list is available.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.allbookmarks

import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.mvp.BaseMvpPresenter
import io.cynetro.lifehacks_.mvp.BaseMvpView

object AllBookmarksFragmentContract {
    interface View : BaseMvpView {
        fun showBookmarks(favHacks: List<HackModel>)
        fun showNoDataFound()

    }

    interface Presenter : BaseMvpPresenter<View> {
        fun loadAllBookmarks()
        fun loadAllBookmarksFromServer()
        fun loadCategoryBookmarks(category: String)
    }
}
