package io.cynetro.lifehacks_.mvp

/**
 * Holds the view while its screen lives; results that arrive after detachView find mView null.
 */
open class BaseMvpPresenterImpl<V : BaseMvpView> : BaseMvpPresenter<V> {
    protected var mView: V? = null

    override fun attachView(view: V) {
        mView = view
    }

    override fun detachView() {
        mView = null
    }
}
