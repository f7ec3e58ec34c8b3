/*
 * Fetches the featured screen's data on an IO thread and hands results to the attached view on the
 * main thread. loadFeaturedData maps up to four response sections onto the view's four slots and
 * caches each slot's title and hacks. loadGame stores games in the shared Constants.gameList
 * before showing them. loadTagCloud passes tags straight through. Results reach the view only if
 * mView is non-null when they arrive, and failures go to showError through GeneralErrorHandler.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.discover.fragments.featured

import com.orhanobut.hawk.Hawk
import io.cynetro.lifehacks_.api.GeneralErrorHandler
import io.cynetro.lifehacks_.manager.ApiManager
import io.cynetro.lifehacks_.manager.GameZopManager
import io.cynetro.lifehacks_.mvp.BaseMvpPresenterImpl
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.Prefs
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.onError
import rx.schedulers.Schedulers

class FeaturedFragmentPresenter : BaseMvpPresenterImpl<FeaturedFragmentContract.View>(), FeaturedFragmentContract.Presenter {

    /**
     * Sections are matched by position, so index 0 to 3 feed slots one to four and any section
     * past the fourth is ignored.
     */
    override fun loadFeaturedData(){
        ApiManager.getFeaturedContent()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onError { it.printStackTrace() }
            .subscribe(
                {
                    // An empty details list leaves the view untouched. A section without hacks is
                    // skipped on its own, so three sections with an empty second one fill only
                    // slots one and three.
                    if (it.details.isNotEmpty()) {
                        if(it.details[0].hacks.isNotEmpty()) {
                            // Hacks with a null hackType are dropped, and this same filtered list
                            // is both cached under FIRST_LIST and shown.
                            val filterFeatureButton =
                                it.details[0].hacks.filter { it.hackType != null }
                                    .toMutableList()
                            // Title and list are cached per slot (TITLE_1 with FIRST_LIST), so a
                            // slot's cached pair is replaced only when its section arrives with
                            // hacks.
                            Prefs.putString(Constants.TITLE_1,it.details[0].title)
                            Hawk.put(Constants.FIRST_LIST,filterFeatureButton)
                            mView?.showFirstFeatured(filterFeatureButton,it.details[0].featureImage,it.details[0].title)
                        }
                        // The size check guards the index, so a one-section response never reaches
                        // this branch.
                        if(it.details.size > 1 && it.details[1].hacks.isNotEmpty()) {
                            val filterFeatureButton =
                                it.details[1].hacks.filter { it.hackType != null }
                                    .toMutableList()
                            Prefs.putString(Constants.TITLE_2,it.details[1].title)
                            Hawk.put(Constants.SECOND_LIST,filterFeatureButton)
                            mView?.showSecondFeatured(filterFeatureButton,it.details[1].featureImage,it.details[1].title)
                        }
                        if(it.details.size > 2 && it.details[2].hacks.isNotEmpty()) {
                            val filterFeatureButton =
                                it.details[2].hacks.filter { it.hackType != null }
                                    .toMutableList()
                            Prefs.putString(Constants.TITLE_3,it.details[2].title)
                            Hawk.put(Constants.THIRD_LIST,filterFeatureButton)
                            mView?.showThirdFeatured(filterFeatureButton,it.details[2].featureImage,it.details[2].title)
                        }
                        if(it.details.size > 3 && it.details[3].hacks.isNotEmpty()) {
                           val filterFeatureButton =
                               it.details[3].hacks.filter { it.hackType != null }
                                   .toMutableList()
                            Prefs.putString(Constants.TITLE_4,it.details[3].title)
                            Hawk.put(Constants.FOURTH_LIST,filterFeatureButton)
                            mView?.showFourthFeatured(filterFeatureButton,it.details[3].featureImage,it.details[3].title)
                        }

                    }

                },
                GeneralErrorHandler(mView, true) { err, error, isInternetConnectionError ->
                    mView?.showError(err.message)
                }
            )
    }

    override fun loadGame(){
        GameZopManager
        .getGames()
        .doOnError{it.printStackTrace()}
        .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onError { it.printStackTrace() }
            .subscribe(
                {
                    // Constants.gameList is replaced even when the response has no games, so an
                    // empty result clears earlier games but does not call the view.
                    Constants.gameList = it.games.toMutableList()
                    if (Constants.gameList.isNotEmpty()){
                        mView?.showFifthFeatured(Constants.gameList)
                    }
                },
                GeneralErrorHandler(mView, true) { err, error, isInternetConnectionError ->
                    mView?.showError(err.message)
                }
            )
    }

    override fun loadTagCloud(){
        ApiManager.getTagCloud()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onError { it.printStackTrace() }
            .subscribe(
                {
                    // The view gets a new mutable list, and an empty response makes no call, so
                    // the view keeps what it showed before.
                    if (it.details.isNotEmpty()) {
                        mView?.setTagCloud(it.details.toMutableList())
                    }

                },
                GeneralErrorHandler(mView, true) { err, error, isInternetConnectionError ->
                    mView?.showError(err.message)
                }
            )
    }

}
