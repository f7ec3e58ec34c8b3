/*
 * Runs the splash screen's startup work: it caches server reports, logs the user in to the backend
 * with a previous user id and FCM token, and signs in to Firebase anonymously when no Firebase
 * user exists. Network calls run on the io scheduler and deliver on the main thread, where results
 * are saved to Prefs or Hawk before the view is told what to do next. The Firebase sign-in and the
 * backend login start together, so their callbacks may reach the view in either order.
 */
package io.cynetro.lifehacks_.flow.splash

import com.google.firebase.auth.FirebaseAuth
import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.Logger

import io.cynetro.lifehacks_.api.GeneralErrorHandler
import io.cynetro.lifehacks_.manager.ApiManager
import io.cynetro.lifehacks_.model.RefreshedFcmToken
import io.cynetro.lifehacks_.mvp.BaseMvpPresenterImpl
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.FirebaseHelper
import io.cynetro.lifehacks_.utils.Prefs

import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.onError
import rx.schedulers.Schedulers

class SplashPresenter : BaseMvpPresenterImpl<SplashContract.View>(), SplashContract.Presenter {

    /**
     * Set only inside loginUserOnFirebase, so that method must run before anything else reads this
     * field.
     */
    private lateinit var mAuth: FirebaseAuth
    private fun loginUserOnFirebase() {
        mAuth = FirebaseAuth.getInstance()
        // When a Firebase user already exists, nothing runs, so category data is neither fetched
        // nor cached and loginUserSaveData is not called.
        if (mAuth.currentUser == null) {
            mAuth.signInAnonymously()
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            FirebaseHelper.getCategoryData {
                                it
                                        .onError { it.printStackTrace() }
                                        .subscribe {
                                            // Category data is cached before the view is notified,
                                            // so the view can read it from Hawk.
                                            Hawk.put(Constants.CATEGORY_DATA, it)
                                            mView?.loginUserSaveData()
                                        }
                            }
                        } else {
                            Logger.d("Not able to sign in")
                        }
                    }
        }
    }

    override fun getReportsFromServer() {
        ApiManager.getReports()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onError {
                    it.printStackTrace()
                }
                .subscribe({ reports ->
                    Hawk.put(Constants.REPORTS, reports)
                }, GeneralErrorHandler(mView, true) { throwable, _, _ ->
                    mView?.showError(throwable.message)
                })
    }

    override fun makeAnonymousLogin(fcmToken: RefreshedFcmToken) {
        // Returns at once; the Firebase sign-in finishes later through its listener.
        loginUserOnFirebase()
        ApiManager.makeUserLoginWithId(Prefs.getString(Constants.PREV_USER_ID), fcmToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onError {
                    it.printStackTrace()
                }
                .subscribe({ user ->
                    Prefs.putBoolean(Constants.ANONYMOUS_LOGIN, true)
                    Prefs.putBoolean(Constants.UPDATE_ANONYMOUS_LOGIN, true)

                    // save important data to pref
                    Prefs.putString(Constants.USER_TOKEN, user.token)
                    Prefs.putString(Constants.USER_ID, user.details.uid)
                    Hawk.put(Constants.ANONYMOUS_LOGIN, user)

                    mView!!.startOnboardingAfterAnonymousLogin()
                }, GeneralErrorHandler(mView, true) { throwable, _, _ ->
                    mView?.showError(throwable.message)
                    // On failure the splash flow still continues, only without the anonymous
                    // login.
                    mView?.startWithoutAnonymousLogin()
                })
    }
}
