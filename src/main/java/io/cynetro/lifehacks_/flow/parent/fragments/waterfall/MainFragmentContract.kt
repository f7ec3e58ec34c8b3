/*
 * Declares the calls between the waterfall grid screen and its presenter. The presenter loads
 * data, and the view receives the results.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.waterfall

import io.cynetro.lifehacks_.model.Banner
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.mvp.BaseMvpPresenter
import io.cynetro.lifehacks_.mvp.BaseMvpView

object MainFragmentContract {

    interface View : BaseMvpView {
        fun showhackOftheDay()
        fun showHacks(hackList: List<HackModel>, bannerList: List<Banner>)
        fun addMoreElements(hackList: List<HackModel>)
        fun showBanners(bannerList: List<Banner>)

    }

    interface Presenter : BaseMvpPresenter<View> {
        fun loadHackOfTheDay()
        /**
         * MainFragment passes false for the first page and true for pages triggered by scrolling.
         */
        fun loadHacks(addMore: Boolean, bannerList: List<Banner>)
        fun loadBanners()
    }
}
