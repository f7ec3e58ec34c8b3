/*
 * Defines the MVP contract for the full featured-list screen. The presenter has one load call for
 * each of four lists, and the view receives a list together with its name through
 * showFeaturedList.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.discover.fragments.featured.featuredActivity

import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.mvp.BaseMvpPresenter
import io.cynetro.lifehacks_.mvp.BaseMvpView

object FeaturedActivityContract {

    interface View : BaseMvpView {
        fun showFeaturedList(hackList: MutableList<HackModel>, listName: String)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun loadFirstList()
        fun loadFourthList()
        fun loadSecondList()
        fun loadThirdList()

    }

}
