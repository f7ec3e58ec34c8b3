package io.cynetro.lifehacks_.mvp

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.cynetro.lifehacks_.customviews.CustomToast

/**
 * Attaches the screen to its presenter in onCreate and detaches it in onDestroy.
 */
abstract class BaseMvpActivity<in V : BaseMvpView, out P : BaseMvpPresenter<V>> : AppCompatActivity(), BaseMvpView {
    protected abstract val mPresenter: P

    /** Screens read their context both as `context` and as `getContext()`. */
    val context: Context
        @JvmName("context") get() = this

    fun getContext(): Context = this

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
