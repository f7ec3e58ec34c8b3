package io.cynetro.lifehacks_.mvp

/**
 * What every screen offers its presenter: a short message and an error, both shown as a toast
 * unless the screen overrides them.
 */
interface BaseMvpView {
    fun showMessage(message: String)
    fun showError(error: String?)
}
