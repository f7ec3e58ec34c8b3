/*
 * Declares the hack feed's presenter and view roles: loadHacks asks for the first page or, with
 * addMore true, another page, and the view either shows a list or appends one.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.mainFragmentWithTabs.allFeed

import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.mvp.BaseMvpPresenter
import io.cynetro.lifehacks_.mvp.BaseMvpView

object AllFeedFragmentContract {
    interface Presenter : BaseMvpPresenter<View> {
        fun loadHacks(addMore: Boolean)
    }
    interface View : BaseMvpView {
        fun addMoreElements(hackList:  List<HackModel>)
        fun showHacks(hackList:  List<HackModel>)
    }
}
