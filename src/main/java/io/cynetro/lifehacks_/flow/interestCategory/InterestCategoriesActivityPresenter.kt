/*
 * Supplies interest categories to the view, reading the list cached in Hawk first and fetching
 * from Firebase only when that read fails. The fetched list is cached before it is shown.
 */
package io.cynetro.lifehacks_.flow.interestCategory

import com.orhanobut.hawk.Hawk

import io.cynetro.lifehacks_.model.Category
import io.cynetro.lifehacks_.mvp.BaseMvpPresenterImpl
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.FirebaseHelper

import rx.lang.kotlin.onError

class InterestCategoriesActivityPresenter : BaseMvpPresenterImpl<InterestCategoriesActivityContract.View>()
        , InterestCategoriesActivityContract.Presenter {

    override fun loadCategories() {
        try {
            // A null or non-list value makes this cast throw, which sends control to the Firebase
            // branch.
            val categoryData = Hawk.get<Any>(Constants.CATEGORY_DATA) as MutableList<Category>
            mView?.setUpCategories(categoryData)
        } catch (e: Exception) {
            FirebaseHelper.getCategoryData {
                it.onError {
                    it.printStackTrace()
                }.subscribe { categoryList ->
                    Hawk.put(Constants.CATEGORY_DATA, categoryList)
                    mView?.setUpCategories(categoryList)
                }
            }
        }
    }
}
