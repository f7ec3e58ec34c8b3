package io.cynetro.lifehacks_.api

import com.google.gson.Gson
import io.cynetro.lifehacks_.mvp.BaseMvpView
import retrofit2.HttpException
import rx.functions.Action1

/**
 * The error branch of a server call: reads the server's [ErrorBody] from an HTTP error and hands
 * it, with the error and the retry flag, to the caller's callback. Nothing is told to a screen
 * that has gone (mView null).
 */
class GeneralErrorHandler(
    private val mView: BaseMvpView?,
    private val mRetry: Boolean,
    private val mErrorStateCallback: (Throwable, ErrorBody?, Boolean) -> Unit
) : Action1<Throwable> {

    // Some callers name the flag showErrorMessageDefault.
    constructor(mView: BaseMvpView?, showErrorMessageDefault: Boolean, unused: Unit = Unit, callback: (Throwable, ErrorBody?, Boolean) -> Unit) :
            this(mView, showErrorMessageDefault, callback)

    override fun call(throwable: Throwable) {
        throwable.printStackTrace()
        if (mView == null) return
        val errorBody = (throwable as? HttpException)?.response()?.errorBody()?.let {
            try {
                Gson().fromJson(it.string(), ErrorBody::class.java)
            } catch (e: Exception) {
                null
            }
        }
        mErrorStateCallback(throwable, errorBody, mRetry)
    }
}
