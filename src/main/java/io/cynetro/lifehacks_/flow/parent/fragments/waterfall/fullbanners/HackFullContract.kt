/*
 * Pairs the screen's view and presenter: the presenter offers a banner load and a similar-hacks
 * load, and the view offers matching show methods that take the resulting lists.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.waterfall.fullbanners

import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.mvp.BaseMvpPresenter
import io.cynetro.lifehacks_.mvp.BaseMvpView

object HackFullContract {

    interface View : BaseMvpView {
        fun showBanner(hackList: MutableList<HackModel>)
        fun showSimilarHacks(similarHacks: MutableList<HackModel>?)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun loadBanners()
        fun loadSimilarHacks()
    }
}
