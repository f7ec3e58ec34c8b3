/*
 * Connects the trending screen's two sides: the presenter's getTrendingHacks loads the data, and
 * the view's setTrendingHacks receives the resulting hack list.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.discover.fragments.trending

import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.mvp.BaseMvpPresenter
import io.cynetro.lifehacks_.mvp.BaseMvpView

object TrendingFragmentContract {

    interface Presenter : BaseMvpPresenter<View> {
        fun getTrendingHacks()
    }

    interface View : BaseMvpView {
        fun setTrendingHacks(stories: MutableList<HackModel>)
    }
}
