package io.cynetro.lifehacks_.mvp

import android.os.Bundle
import androidx.fragment.app.Fragment
import io.cynetro.lifehacks_.customviews.CustomToast

/**
 * Attaches the page to its presenter in onCreate, before its views are made, and detaches it in
 * onDestroy.
 */
abstract class BaseMvpFragment<in V : BaseMvpView, out P : BaseMvpPresenter<V>> : Fragment(), BaseMvpView {
    protected abstract val mPresenter: P

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this as V)
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun showMessage(message: String) {
        CustomToast.getInstance().setCustomToast(message)
    }

    override fun showError(error: String?) {
        CustomToast.getInstance().setCustomToast(error ?: "")
    }
}
