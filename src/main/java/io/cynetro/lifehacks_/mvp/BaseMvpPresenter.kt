package io.cynetro.lifehacks_.mvp

/**
 * Each presenter takes a view to bind and releases it later.
 */
interface BaseMvpPresenter<in V : BaseMvpView> {
    fun attachView(view: V)
    fun detachView()
}
