/*
 * Pairs a view that receives the category list to display with a presenter that loads it, for the
 * interest category screen.
 */
package io.cynetro.lifehacks_.flow.interestCategory

import io.cynetro.lifehacks_.model.Category
import io.cynetro.lifehacks_.mvp.BaseMvpPresenter
import io.cynetro.lifehacks_.mvp.BaseMvpView

object InterestCategoriesActivityContract {

    interface View : BaseMvpView {
        fun setUpCategories(interestCategoryList: MutableList<Category>)

    }

    interface Presenter : BaseMvpPresenter<InterestCategoriesActivityContract.View> {
        fun loadCategories()
    }
}
