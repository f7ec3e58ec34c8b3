/*
 * Sets out the contract between the bookmark collection fragment and its presenter: the fragment
 * calls loadBookmarks, and the presenter reports back with one of two View callbacks.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.bookmarkcollection

import io.cynetro.lifehacks_.model.Category
import io.cynetro.lifehacks_.mvp.BaseMvpPresenter
import io.cynetro.lifehacks_.mvp.BaseMvpView

object BookmarksCollectionFragmentContract {
    interface View : BaseMvpView {
        /**
         * Given the loaded categories, which may be an empty list.
         */
        fun showBookmarks(category: List<Category>)
        fun showNoDataFound()

    }
    interface Presenter : BaseMvpPresenter<View>{
        fun loadBookmarks()

    }
}
