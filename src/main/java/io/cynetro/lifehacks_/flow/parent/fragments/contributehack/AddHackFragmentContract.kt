package io.cynetro.lifehacks_.flow.parent.fragments.contributehack

import android.app.ProgressDialog
import io.cynetro.lifehacks_.mvp.BaseMvpPresenter
import io.cynetro.lifehacks_.mvp.BaseMvpView
import org.json.JSONArray

object AddHackFragmentContract {
    interface View : BaseMvpView {
        /**
         * url is the uploaded image's address, or "" for a hack without an image.
         */
        fun submitHack(url: String, pd: ProgressDialog, hackCategory: String)
        fun successToast()
    }

    interface Presenter : BaseMvpPresenter<View> {
        /**
         * Uploads the Base64 image, then hands its url back to View.submitHack.
         */
        fun uploadImage(encodedImage: String, pd: ProgressDialog, hackCategory: String)
        fun sendHackDataToServer(gid: String, name: String, categoryId: String, text: String, hackType: String,
                                 externalUrl: String, images: JSONArray, videos: JSONArray, pd: ProgressDialog)
    }
}
