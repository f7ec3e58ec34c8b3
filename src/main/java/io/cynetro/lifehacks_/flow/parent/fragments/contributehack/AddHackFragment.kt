/*
 * Runs a form that lets a logged-in user send a text entry with a category, an optional link and
 * an optional picked image to the presenter. onViewCreated shows either the form or a no-internet
 * panel. Picking an image runs through openGallery and onActivityResult and leaves a Base64 string
 * in encodedImage. showDialog fills hackCategory, hackCategoryPosition and categorySelected. The
 * submit button checks login, then the text and category, and hands off to the presenter, either
 * to uploadImage or, through submitHack, to sendHackDataToServer. successToast swaps in the
 * success panel and clears the shared state for the next entry.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.contributehack

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.Logger
import com.thefinestartist.Base
import com.thefinestartist.finestwebview.FinestWebView
import com.thefinestartist.utils.content.ContextUtil
import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.customviews.CustomToast
import io.cynetro.lifehacks_.customviews.PlainTextView
import io.cynetro.lifehacks_.model.Category
import io.cynetro.lifehacks_.mvp.BaseMvpFragment
import io.cynetro.lifehacks_.utils.BookmarkLogin
import io.cynetro.lifehacks_.utils.CompressImage
import io.cynetro.lifehacks_.utils.Connectivity
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.Prefs
import io.cynetro.lifehacks_.utils.ToolbarHelper
import io.cynetro.lifehacks_.utils.TypefaceUtil
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as the contract's View for AddHackfragmentPresenter, which receives the form data and calls
 * back into submitHack and successToast.
 */
class AddHackFragment : BaseMvpFragment<AddHackFragmentContract.View, AddHackfragmentPresenter>(), AddHackFragmentContract.View {


    /**
     * Null until onActivityResult decodes a picked image, and set back to null by successToast;
     * submit uses this to choose between uploading the image first and sending with an empty url.
     */
    private var encodedImage: String? = null
    /**
     * Request code shared by both gallery intents and checked in onActivityResult, so any other
     * request code is ignored there.
     */
    private val PICK_IMAGE = 100
    /**
     * Only assigned in showDialog, so reading it before a category is picked throws; the submit
     * handlers read it only after categorySelected is true.
     */
    private lateinit var hackCategory: String
    /**
     * Index into the full cached category list, not the filtered dialog list; defaults to 0 until
     * a category is picked.
     */
    private var hackCategoryPosition: Int = 0
    /**
     * Passed unchanged as the type argument of sendHackDataToServer; nothing in this class
     * reassigns it.
     */
    private var HCK_TYPE="HCK_TXT"

    override var mPresenter: AddHackfragmentPresenter = AddHackfragmentPresenter()

    /**
     * The upload handler uses this to choose between opening the gallery and requesting the
     * permission with request code 1, which onRequestPermissionsResult matches.
     */
    private fun checkWriteExternalPermission(): Boolean {
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        val res = ContextUtil.checkCallingOrSelfPermission(permission)
        return res == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Produces the string handed to mPresenter.uploadImage. The bitmap is written to an in-memory
     * stream and the bytes are then Base64-encoded.
     */
    private fun encodeImage(bm: Bitmap): String {
        val baos = ByteArrayOutputStream()
        // Quality 100 keeps the most detail but gives the largest output; the Base64 text is about
        // 4/3 the size of these bytes.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val b = baos.toByteArray()
        // Base64.DEFAULT wraps the output with line breaks, so the string holds newlines.
        val encImage = Base64.encodeToString(b, Base64.DEFAULT)
        return encImage
    }

    /**
     * Shows a bottom sheet offering sign-in or skipping, opened by submit when the LOGGED
     * preference is false. The click listeners below are registered before the dialog exists but
     * capture the local variable, and they can only fire after show, by which time it has been
     * assigned.
     */
    fun login_pop_up(activity: Activity?) {
        var mBottomSheetDialog: BottomSheetDialog? = null

        // Throws if activity is null; the sheet needs an Activity to inflate its layout and host
        // the dialog.
        val view = activity!!.layoutInflater.inflate(R.layout.contribute_login_pop_up_foating_sheet, null)
        val bookmarklayout = view.findViewById<LinearLayout>(R.id.pop_up_login_layout_contribute)
        bookmarklayout.visibility = View.VISIBLE

        // dismiss() removes the sheet, so the dismiss listener runs and clears the variable.
        view.findViewById<AppCompatImageButton>(R.id.bt_close).setOnClickListener { mBottomSheetDialog!!.dismiss() }
        // Skip hides the sheet rather than dismissing it, so the variable stays set and the
        // confirmation dialog's buttons can still reach it.
        view.findViewById<PlainTextView>(R.id.skip_login).setOnClickListener {
            mBottomSheetDialog!!.hide()
            try {
                val builder = AlertDialog.Builder(activity)
                val customView = layoutInflater.inflate(R.layout.alertbox_custom_skip_login_layout, null)
                builder.setView(customView)
                val btnOK = customView.findViewById<View>(R.id.dialog_positive_btn) as TextView
                val btnNeutral = customView.findViewById<View>(R.id.dialog_neutral_btn) as TextView
                val dialog = builder.create()
                // Confirming signs in only when connected, and then removes the sheet. With no
                // connection only a toast appears and the hidden sheet stays undismissed. The
                // confirmation dialog closes either way.
                btnOK.setOnClickListener {
                    val context: Context = Base.getContext()
                    if (Connectivity.isConnected(context)) {
                        val login = BookmarkLogin()
                        login.signIn(getActivity()!!)
                        mBottomSheetDialog!!.hide()
                        mBottomSheetDialog!!.dismiss()
                    } else {
                        CustomToast.getInstance().setCustomToast("No Internet")
                    }
                    dialog.dismiss()
                }
                // Declining closes both the confirmation and the hidden sheet; the sheet's dismiss
                // listener then clears the variable.
                btnNeutral.setOnClickListener {
                    dialog.dismiss()
                    mBottomSheetDialog!!.dismiss()
                }

                dialog.show()
            } catch (ex: Exception) {
                ex.message
            }
        }

        // Same sign-in path as the confirm button. Without a connection the sheet stays open, so
        // the user can retry.
        view.findViewById<LinearLayout>(R.id.sign_in_gmail).setOnClickListener {
            val context: Context = Base.getContext()
            if (Connectivity.isConnected(context)) {
                val login = BookmarkLogin()
                login.signIn(getActivity()!!)
                mBottomSheetDialog!!.hide()
                mBottomSheetDialog!!.dismiss()
            } else {
                CustomToast.getInstance().setCustomToast("No Internet")
            }
        }

        // The content view must be set before the background line below, because view.parent is
        // only assigned once the sheet holds the view.
        mBottomSheetDialog = BottomSheetDialog(activity)
        // Tapping outside does not close the sheet; it is closed only by the buttons above.
        mBottomSheetDialog!!.setCanceledOnTouchOutside(false)
        mBottomSheetDialog!!.setContentView(view)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog!!.window!!.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        (view.parent as View).setBackgroundColor(activity.resources.getColor(android.R.color.transparent))

        // The dismiss listener is attached after show; every dismiss path runs from user taps,
        // which come later, so it is in place when they fire.
        mBottomSheetDialog!!.show()
        mBottomSheetDialog!!.setOnDismissListener { mBottomSheetDialog = null }
    }




    /**
     * Above API 19, ACTION_PICK accepts any image type. On 19 and below, ACTION_GET_CONTENT is
     * used and restricted to JPEG. Both report back to onActivityResult under PICK_IMAGE.
     */
    private fun openGallery() {
        if (Build.VERSION.SDK_INT > 19) {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            startActivityForResult(intent, PICK_IMAGE)
        } else {
            showKitKatGallery()
        }

    }

    /**
     * Set only when a category is picked in showDialog and reset by successToast; submit requires
     * it to be true.
     */
    var categorySelected:Boolean=false

    /**
     * Lists the cached categories, leaving out "Game Zone", and records the user's choice on the
     * label and in the category fields.
     */
    fun showDialog() {
        // Unchecked cast of the list cached by Hawk; the call fails if nothing is stored under
        // that key or the stored value is not a list.
        val categoryDataFromHawk = Hawk.get<Any>(Constants.CATEGORY_DATA) as MutableList<Category>
        val updatedCategory = ArrayList<CharSequence>()
        categoryDataFromHawk.forEach {
            if (!it.category.contentEquals("Game Zone")) {
                updatedCategory.add(it.category)

            }
        }
        val charSequenceItems = updatedCategory.toTypedArray()
        val builder = AlertDialog.Builder(context!!)
        builder.setTitle("Choose Category")
        // The index i refers to the filtered array. For a full list of A, Game Zone, B, the dialog
        // shows A, B; picking B gives i = 1, and indexOfFirst maps it back to position 2 in the
        // full list, which submitHack then uses.
        builder.setItems(charSequenceItems) { di, i ->
            requireView().findViewById<TextView>(R.id.category).text = charSequenceItems[i]
            requireView().findViewById<TextView>(R.id.category).setTextColor(Base.getResources().getColor(R.color.color_text))
            hackCategory = charSequenceItems[i].toString()
            hackCategoryPosition = categoryDataFromHawk.indexOfFirst { it.category.contentEquals(charSequenceItems[i]) }
            categorySelected=true
            di.dismiss()
        }
        builder.setNegativeButton("Cancel") { dialogInterface, _ ->
            dialogInterface.dismiss()
        }
        val dialog = builder.create()
        dialog.show()
    }

    @TargetApi(19)
    private fun showKitKatGallery() {
        val intent = Intent()
        intent.type = "image/jpeg"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(intent, PICK_IMAGE)
    }

    /**
     * Runs only for a successful pick with data; any other result, including a cancel, leaves the
     * previous image and encodedImage untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // check if result is from gallery intent and the result code is ok
        // meaning it is a success result
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            try {
                val imageUri = data.data
                Logger.d(imageUri)
                // The label shows the last segment of the URI path, which for content URIs need
                // not be a real file name.
                val imageUrl = imageUri!!.path
                val fileName = File(imageUrl).name
                (requireView().findViewById<View>(R.id.upload) as TextView).text = fileName
                // The picked image is compressed to a file first. That file is reopened and
                // decoded, so encodedImage and the preview both come from the compressed copy.
                val compressedImagePath = CompressImage(activity).compressImage(imageUri)
                Logger.d(compressedImagePath)
                val mInputStream = ContextUtil.getContentResolver().openInputStream(Uri.fromFile(File(compressedImagePath)))
                // use closes the stream after decoding, even if decoding throws.
                val bitmap = mInputStream.use { BitmapFactory.decodeStream(it) }
                encodedImage = encodeImage(bitmap)
                Logger.d(encodedImage!!)
                (requireView().findViewById<View>(R.id.image) as ImageView).setImageBitmap(bitmap)

            } catch (e: FileNotFoundException) {
                // Only FileNotFoundException is caught here; other exceptions from the steps above
                // are not handled in this method.
                e.printStackTrace()
            }

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_hack, container, false)
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        // Only the request made by the upload handler, code 1, is handled here.
        if (requestCode != 1) return
        // An empty grantResults, as when the request is interrupted, counts as denied. Granting
        // does not open the gallery; the user must tap upload again.
        if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CustomToast.getInstance().setCustomToast("Now you can add Image")
        } else {
            CustomToast.getInstance().setCustomToast("Permission Required to Add Image")
        }
    }

    /**
     * Runs on every detach and reattach from setMenuVisibility, so the form is rebuilt and its
     * inputs blanked each time. The upload and retry handlers below are attached in both branches.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (Constants.checkInternetConnection()) {
            ToolbarHelper.setUpToolbar(view, activity as AppCompatActivity)
            requireView().findViewById<LinearLayout>(R.id.success_ll).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.hackContent_ll).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.chooseCategory_ll).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.externalUrl_ll).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.submit).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.termsConditions).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.clickToRead).visibility = View.VISIBLE

            // Clears the text, link and category label. encodedImage and categorySelected are not
            // touched here.
            requireView().findViewById<EditText>(R.id.edit_text).setText(null)
            requireView().findViewById<EditText>(R.id.link).setText(null)
            requireView().findViewById<TextView>(R.id.category).text = "Choose Category"

            requireView().findViewById<TextView>(R.id.clickToRead).setOnClickListener {
                val context: Context = Base.getContext()
                FinestWebView.Builder(context)
                        .iconDefaultColor(ContextCompat.getColor(Base.getContext(), R.color.white))
                        .urlColor(ContextCompat.getColor(Base.getContext(), R.color.white))
                        .toolbarColor(ContextCompat.getColor(Base.getContext(), R.color.colorPrimary))
                        .titleColor(ContextCompat.getColor(Base.getContext(), R.color.white))
                        .statusBarColor(ContextCompat.getColor(Base.getContext(), R.color.colorPrimaryDark))
                        .show("https://app.example/tnc")
            }

            requireView().findViewById<TextView>(R.id.category).setOnClickListener { showDialog() }
            // Submit re-checks connectivity at tap time, then requires login before any
            // validation.
            requireView().findViewById<Button>(R.id.submit).setOnClickListener {

                if (Constants.checkInternetConnection()) {

                    if (!Prefs.getBoolean(Constants.LOGGED)) {
                        login_pop_up(activity)


                    } else {
                        // The progress dialog is shown before validation; on invalid input it is
                        // dismissed at once, and otherwise it is handed to the presenter or to
                        // submitHack.
                        val pd = ProgressDialog(this.context)
                        pd.setMessage("Please Wait")
                        pd.show()
                        // The text must be longer than five characters: "abcde" is rejected and
                        // "abcdef" passes. A category must also be chosen.
                        if (requireView().findViewById<EditText>(R.id.edit_text).text.toString().length > 5 && categorySelected) {
                            // With an image, the presenter gets the encoded image first. Without
                            // one, the entry goes straight through submitHack with an empty url.
                            if (encodedImage != null) mPresenter.uploadImage(encodedImage!!, pd, hackCategory) else submitHack("", pd, hackCategory)
                        } else {
                            pd.dismiss()
                            val snackbar = Snackbar.make(requireView().findViewById<RelativeLayout>(R.id.root_ll_contributeForm), "Please fill all the fields", Snackbar.LENGTH_SHORT)
                            snackbar.show()
                        }
                    }
                } else {
                    CustomToast.getInstance().setCustomToast("No internet detected")
                }
            }
        } else {
            // Without a connection only the no-internet panel stays visible; the retry button
            // below can bring the form back.
            ToolbarHelper.setUpToolbar(view, activity as AppCompatActivity)
            requireView().findViewById<LinearLayout>(R.id.noInternetLayout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.success_ll).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.hackContent_ll).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.chooseCategory_ll).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.externalUrl_ll).visibility = View.GONE
            requireView().findViewById<Button>(R.id.submit).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.termsConditions).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.clickToRead).visibility = View.GONE

            CustomToast.getInstance().setCustomToast("No internet detected")
        }

        // Opens the gallery if the storage permission is held, otherwise asks for it under request
        // code 1.
        requireView().findViewById<TextView>(R.id.upload).setOnClickListener {
            if (checkWriteExternalPermission()) openGallery() else requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
        }

        requireView().findViewById<Button>(R.id.retryButton).setTypeface(TypefaceUtil.getLightFont())

        // On success, retry restores the same form and handlers as the connected branch of
        // onViewCreated; without a connection only a toast is shown.
        requireView().findViewById<Button>(R.id.retryButton).setOnClickListener {
            if (Constants.checkInternetConnection()) {

                requireView().findViewById<LinearLayout>(R.id.noInternetLayout).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.success_ll).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.hackContent_ll).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.chooseCategory_ll).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.externalUrl_ll).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.submit).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.termsConditions).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.clickToRead).visibility = View.VISIBLE

                requireView().findViewById<EditText>(R.id.edit_text).setText(null)
                requireView().findViewById<EditText>(R.id.link).setText(null)
                requireView().findViewById<TextView>(R.id.category).text = "Choose Category"

                requireView().findViewById<TextView>(R.id.clickToRead).setOnClickListener {
                    val context: Context = Base.getContext()
                    FinestWebView.Builder(context)
                            .iconDefaultColor(ContextCompat.getColor(Base.getContext(), R.color.white))
                            .urlColor(ContextCompat.getColor(Base.getContext(), R.color.white))
                            .toolbarColor(ContextCompat.getColor(Base.getContext(), R.color.colorPrimary))
                            .titleColor(ContextCompat.getColor(Base.getContext(), R.color.white))
                            .statusBarColor(ContextCompat.getColor(Base.getContext(), R.color.colorPrimaryDark))
                            .show("https://app.example/tnc")
                }

                requireView().findViewById<TextView>(R.id.category).setOnClickListener { showDialog() }
                // This submit handler checks login and then validation, using the same rules as
                // the main submit handler.
                requireView().findViewById<Button>(R.id.submit).setOnClickListener {

                    if (!Prefs.getBoolean(Constants.LOGGED)) {
                        login_pop_up(activity)

                    } else {
                        val pd = ProgressDialog(this.context)
                        pd.setMessage("Please Wait")
                        pd.show()
                        if (requireView().findViewById<EditText>(R.id.edit_text).text.toString().length > 5 && categorySelected) {
                            if (encodedImage != null) mPresenter.uploadImage(encodedImage!!, pd, hackCategory) else submitHack("", pd, hackCategory)
                        } else {
                            pd.dismiss()
                            val snackbar = Snackbar.make(requireView().findViewById<RelativeLayout>(R.id.root_ll_contributeForm), "Please fill all the fields", Snackbar.LENGTH_SHORT)
                            snackbar.show()
                        }
                    }
                }
            } else {
                CustomToast.getInstance().setCustomToast("No internet")
            }
        }

    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // A pager calls this before the fragment is added, when there is no form to rebuild yet.
        if (!isAdded) return
        // re-attach the fragment so the form is rebuilt
        val ft = fragmentManager!!.beginTransaction()
        // Detaching and re-attaching recreates the view, so onViewCreated runs again. That
        // re-checks connectivity and blanks the form. It runs on every visibility change, both
        // true and false.
        ft.detach(this).attach(this).commit()
    }

    /**
     * Builds the request and passes it to sendHackDataToServer together with the user values from
     * Prefs, the chosen category's id, the text and link read from the form at call time, and the
     * progress dialog.
     */
    override fun submitHack(url: String, pd: ProgressDialog,
                            hackCategory: String) {
        // Reads the category list again, so hackCategoryPosition indexes the same full list that
        // showDialog searched.
        val categoryDataFromHawk = Hawk.get<Any>(Constants.CATEGORY_DATA) as MutableList<Category>
        // Wraps url in a one-element array of objects; with no image this is a single object whose
        // url is "".
        val tokenList = JSONArray()
        val tokens = JSONObject()
        tokens.put("url", url)
        tokenList.put(tokens)

        // Second one-element array, whose url is always "".
        val tokenList2 = JSONArray()
        val tokens2 = JSONObject()
        tokens2.put("url", "")
        tokenList2.put(tokens2)
        // hackCategoryPosition is the full-list index of the category chosen in showDialog. USER_GID and USER_NAME fall back
        // to "" when unset, so the non-null assertions here cannot throw.
        mPresenter.sendHackDataToServer(Prefs.getString(Constants.USER_GID, "")!!, Prefs.getString(Constants.USER_NAME, "")!!, categoryDataFromHawk[hackCategoryPosition].categoryId, requireView().findViewById<EditText>(R.id.edit_text).text.toString(), HCK_TYPE, requireView().findViewById<EditText>(R.id.link).text.toString(), tokenList, tokenList2, pd)
    }

    /**
     * Swaps the form for the success panel and clears the entry so the next one starts empty.
     */
    override fun successToast() {
        CustomToast.getInstance().setCustomToast("Hack Submitted Successfully")
        requireView().findViewById<LinearLayout>(R.id.success_ll).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.hackContent_ll).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.chooseCategory_ll).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.externalUrl_ll).visibility = View.GONE
        requireView().findViewById<Button>(R.id.submit).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.termsConditions).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.clickToRead).visibility = View.GONE

        // The success texts get their fonts here each time the panel is shown.
        requireView().findViewById<TextView>(R.id.success_heading).setTypeface(TypefaceUtil.getBoldFont())
        requireView().findViewById<TextView>(R.id.success_text).setTypeface(TypefaceUtil.getLightFont())

        // The inputs, the chosen category and the picked image are cleared while the success
        // panel hides the form.
        encodedImage = null
        categorySelected = false
        requireView().findViewById<EditText>(R.id.edit_text).setText(null)
        requireView().findViewById<EditText>(R.id.link).setText(null)
        requireView().findViewById<TextView>(R.id.category).text = null

    }


}
