/*
 * Loads categories from the Hawk cache and falls back to Firebase when that read fails. It passes
 * the list to the attached view.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.categories

import com.orhanobut.hawk.Hawk

import io.cynetro.lifehacks_.model.Category
import io.cynetro.lifehacks_.mvp.BaseMvpPresenterImpl
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.FirebaseHelper

import rx.lang.kotlin.onError

class CategoriesFragmentPresenter : BaseMvpPresenterImpl<CategoriesFragmentContract.View>(), CategoriesFragmentContract.Presenter {
    override fun loadCategories() {

        try {
            // A null or non-list cached value makes this cast throw, which sends control to the
            // Firebase branch.
            val list = Hawk.get<Any>(Constants.CATEGORY_DATA) as MutableList<Category>
            mView?.setUpCategories(list)

        } catch (e: Exception) {
            FirebaseHelper.getCategoryData {
                it
                        .onError {
                            it.printStackTrace()
                        }
                        .subscribe { list ->
                            Hawk.put(Constants.CATEGORY_DATA, list)
                            // The fetched list is cached, so later loads are served from Hawk.
                            mView?.setUpCategories(list)
                        }
            }
        }

    }
}
