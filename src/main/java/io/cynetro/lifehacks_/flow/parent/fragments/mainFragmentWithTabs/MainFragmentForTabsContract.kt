/*
 * Contract for the home screen: the presenter loads banners and the hack of the day, and the view
 * receives them through showBanners and showhackOftheDay.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.mainFragmentWithTabs

import io.cynetro.lifehacks_.model.Banner
import io.cynetro.lifehacks_.mvp.BaseMvpPresenter
import io.cynetro.lifehacks_.mvp.BaseMvpView

object MainFragmentForTabsContract {
    interface View : BaseMvpView {

        fun showBanners(bannerList: List<Banner>)
        fun showhackOftheDay()
    }

    interface Presenter : BaseMvpPresenter<View> {

        fun loadBanners()
        fun loadHackOfTheDay()
    }
}
