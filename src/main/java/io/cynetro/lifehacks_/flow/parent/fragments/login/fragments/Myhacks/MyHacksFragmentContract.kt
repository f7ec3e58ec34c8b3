/*
 * Contract pairing the MyHacks view and presenter: the presenter loads the user's contributed
 * hacks and hands the list to the view's showMyHacks.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.Myhacks

import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.mvp.BaseMvpPresenter
import io.cynetro.lifehacks_.mvp.BaseMvpView

object MyHacksFragmentContract {
    interface View : BaseMvpView {
        fun showMyHacks(myHacks: List<HackModel>)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun loadMyHacksFromServer();
    }
}
