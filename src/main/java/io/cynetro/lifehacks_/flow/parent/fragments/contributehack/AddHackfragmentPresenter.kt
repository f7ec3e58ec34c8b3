/*
 * Sends a contributed hack to the server in two steps. uploadImage posts the Base64 picture and
 * hands the returned url to the view's submitHack, and sendHackDataToServer posts the hack itself.
 * One ProgressDialog is passed through both calls and is dismissed on any error or on the final
 * success.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.contributehack

import android.app.ProgressDialog
import com.google.gson.JsonParser
import io.cynetro.lifehacks_.api.GeneralErrorHandler
import io.cynetro.lifehacks_.manager.ApiManager
import io.cynetro.lifehacks_.model.SubmitHackData
import io.cynetro.lifehacks_.mvp.BaseMvpPresenterImpl
import org.json.JSONArray

class AddHackfragmentPresenter : BaseMvpPresenterImpl<AddHackFragmentContract.View>(), AddHackFragmentContract.Presenter {

    override fun uploadImage(encodedImage: String, pd: ProgressDialog, hackCategory: String) {
        ApiManager.getImageUrlToUpload(encodedImage)
                .subscribe({
                    // On success the dialog is left showing and is passed on to the view with the
                    // url and category.
                    mView?.submitHack(it.url, pd, hackCategory)
                }, GeneralErrorHandler(mView, true) { throwable, _, _ ->
                    pd.dismiss()
                    // If the view has detached, mView is null and only the dismiss takes effect.
                    mView?.showError(throwable.message)
                })
    }

    override fun sendHackDataToServer(gid: String, name: String, categoryId: String, text: String, hackType: String,
                                      externalUrl: String, images: JSONArray, videos: JSONArray, pd: ProgressDialog) {
        // The arrays go out as JSON arrays, not as org.json's own fields.
        val data = SubmitHackData(gid, name, categoryId, text, hackType, externalUrl,
                JsonParser.parseString(images.toString()), JsonParser.parseString(videos.toString()))
        ApiManager.submitHack(data)
                .subscribe({
                    // The dialog is dismissed before the toast, so it closes even when no view is
                    // attached to show the toast.
                    pd.dismiss()
                    mView?.successToast()
                }, GeneralErrorHandler(mView, true) { throwable, _, _ ->
                    pd.dismiss()
                    mView?.showError(throwable.message)
                })
    }
}
