/*
 * Links the buzz screen's view and presenter: the presenter's getBuzzHacks fetches hacks and
 * answers through the view's setBuzzHacks.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.discover.fragments.buzz

import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.mvp.BaseMvpPresenter
import io.cynetro.lifehacks_.mvp.BaseMvpView

object BuzzFragmentContract {
    interface View : BaseMvpView {
        fun setBuzzHacks(stories: List<HackModel>)

    }

    interface Presenter : BaseMvpPresenter<View> {
        fun getBuzzHacks()
    }
}
