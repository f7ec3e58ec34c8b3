/*
 * Reads one of four featured hack lists from Hawk storage under its Constants key and passes it to
 * the attached view, using that same key as the list name. The four load methods differ only in
 * the key they use. When no view is attached, mView is null and the result is dropped.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.discover.fragments.featured.featuredActivity

import com.orhanobut.hawk.Hawk

import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.mvp.BaseMvpPresenterImpl
import io.cynetro.lifehacks_.utils.Constants

class FeaturedActivityPresenter : BaseMvpPresenterImpl<FeaturedActivityContract.View>(),
    FeaturedActivityContract.Presenter {

    override fun loadFirstList() {
        // The stored value is cast unchecked. If nothing is stored under the key, casting null to
        // a non-null list throws, so the list must be saved before it is loaded.
        val list = Hawk.get<Any>(Constants.FIRST_LIST) as MutableList<HackModel>
        mView?.showFeaturedList(list, Constants.FIRST_LIST)
    }

    override fun loadFourthList() {
        val list = Hawk.get<Any>(Constants.FOURTH_LIST) as MutableList<HackModel>
        mView?.showFeaturedList(list, Constants.FOURTH_LIST)
    }

    override fun loadSecondList() {
        val list = Hawk.get<Any>(Constants.SECOND_LIST) as MutableList<HackModel>
        mView?.showFeaturedList(list, Constants.SECOND_LIST)
    }

    override fun loadThirdList() {
        val list = Hawk.get<Any>(Constants.THIRD_LIST) as MutableList<HackModel>
        mView?.showFeaturedList(list, Constants.THIRD_LIST)
    }
}
