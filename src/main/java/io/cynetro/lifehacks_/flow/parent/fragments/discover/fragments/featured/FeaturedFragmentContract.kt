/*
 * Declares the contract between the featured screen's view and presenter: three presenter load
 * calls feed four featured hack sections, a game list and a tag cloud into the view.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.discover.fragments.featured

import io.cynetro.lifehacks_.model.Game
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.model.TagDetail
import io.cynetro.lifehacks_.mvp.BaseMvpPresenter
import io.cynetro.lifehacks_.mvp.BaseMvpView

object FeaturedFragmentContract {

    interface View : BaseMvpView {
        /**
         * Each numbered callback receives one response section's filtered hacks with its image and
         * title.
         */
        fun showFirstFeatured(hackList :List<HackModel>,image:String,title:String)

        fun showSecondFeatured(hackList :List<HackModel>,image:String,title:String)

        fun showThirdFeatured(hackList :List<HackModel>,image:String,title:String)

        fun showFourthFeatured(hackList :List<HackModel>,image:String,title:String)

        fun showFifthFeatured(hackList :List<Game>)

        fun setTagCloud(tagCloudList : MutableList<TagDetail>)


    }

    interface Presenter : BaseMvpPresenter<View> {

        fun loadFeaturedData()
        fun loadGame()
        fun loadTagCloud()
    }

}
