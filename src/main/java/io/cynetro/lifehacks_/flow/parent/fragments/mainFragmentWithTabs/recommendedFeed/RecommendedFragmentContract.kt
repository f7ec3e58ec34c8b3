/*
 * Pairs the recommended feed's view and presenter: getRecommendedHacks fetches the data, which
 * comes back through setRecommendedHacks.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.mainFragmentWithTabs.recommendedFeed

import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.mvp.BaseMvpPresenter
import io.cynetro.lifehacks_.mvp.BaseMvpView

object RecommendedFragmentContract {

    interface View : BaseMvpView {
        fun setRecommendedHacks(stories: List<HackModel>)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun getRecommendedHacks()
    }

}
