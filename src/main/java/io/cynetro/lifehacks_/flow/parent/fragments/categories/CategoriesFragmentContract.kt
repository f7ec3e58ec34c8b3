/*
 * The presenter's loadCategories produces a category list, which it hands back through the view's
 * setUpCategories.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.categories

import io.cynetro.lifehacks_.model.Category
import io.cynetro.lifehacks_.mvp.BaseMvpPresenter
import io.cynetro.lifehacks_.mvp.BaseMvpView

object CategoriesFragmentContract {

    interface View : BaseMvpView {
        fun setUpCategories(categoryList: List<Category>)
    }


    interface Presenter : BaseMvpPresenter<View> {
        fun loadCategories()
    }


}
