/*
 * Handles the like and bookmark actions offered from a long-press bottom sheet on a hack card,
 * plus a login prompt sheet for signed-out users. showLikeBookmarkBottomSheetDialog builds the
 * sheet, reads the hack's bookmark and upvote rows from the local Room database, and routes taps
 * on the like button and bookmark icon into like, unLike and bookmark. Each action updates the
 * local database, the Hawk favorites list or the Firebase upvote count, and fires an ApiManager
 * request whose response or error is only logged. The object-level isBookmark and gid fields carry
 * state from the sheet into bookmark, so the sheet must be set up before bookmark is called.
 */
package io.cynetro.lifehacks_.utils

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.like.LikeButton
import com.like.OnLikeListener
import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.Logger
import com.thefinestartist.Base
import com.thefinestartist.utils.service.ServiceUtil
import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.customviews.CustomToast
import io.cynetro.lifehacks_.datamanager.database.AppDataBase
import io.cynetro.lifehacks_.datamanager.entity.FavoriteHack
import io.cynetro.lifehacks_.datamanager.entity.UpvoteHack
import io.cynetro.lifehacks_.manager.ApiManager
import io.cynetro.lifehacks_.model.Bookmark
import io.cynetro.lifehacks_.model.HackModel
import io.cynetro.lifehacks_.model.RawBookMark
import io.cynetro.lifehacks_.model.RawUpvote

object CustomBottomSheetToLikeBookMark {

    /**
     * Tracks whether the hack in the currently shown sheet is bookmarked. It is set when the sheet
     * opens and flipped by each successful bookmark call, and it is shared by every caller of this
     * object.
     */
    var isBookmark : Boolean = false
    /**
     * User GID passed to ApiManager calls. It is filled from Prefs only when the user is logged in
     * as a sheet opens; otherwise it keeps its previous value, which starts empty.
     */
    var gid = ""


    /**
     * Reads the hack's node under upvotesV3 once from Firebase and only logs its count via
     * Constants.withSuffix. Read errors and cancellation are ignored, so nothing on screen
     * changes.
     */
    private fun resetUpVoteCount(hid: String) {
        FirebaseHelper.ref.child("upvotesV3").child(hid).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                try {
                    // A missing "count" child is read as zero.
                    var count = dataSnapshot.child("count").getValue(Long::class.java) ?: 0L
                    Logger.d("upvoteCount " + Constants.withSuffix(count))
                } catch (e: Exception) {

                }

            }

            override fun onCancelled(databaseError: DatabaseError) {

            }
        })
    }


    /**
     * Adds the hack to the Hawk-stored favorites list unless the list already contains it by
     * HackModel equality. When no list is stored yet, a new one-element list is saved. A duplicate
     * leaves storage untouched.
     */
    private fun saveFavorite(hackToSave: HackModel) {
        val myHacks = Hawk.get<MutableList<HackModel>>(Constants.FAVORITES)
        if (myHacks != null && myHacks.contains(hackToSave).not()) {
            myHacks.add(hackToSave)
            Hawk.put(Constants.FAVORITES, myHacks)
        } else if (myHacks == null) {
            val hacks = mutableListOf<HackModel>()
            hacks.add(hackToSave)
            Hawk.put(Constants.FAVORITES, hacks)
        }
    }

    /**
     * Removes the hack from the stored favorites list, and writes the list back only when the hack
     * was present.
     */
    private fun deleteFavorite(hackToSave: HackModel) {
        val myHacks = Hawk.get<MutableList<HackModel>>(Constants.FAVORITES)

        if (myHacks.contains(hackToSave)) {
            myHacks.remove(hackToSave)
            Hawk.put(Constants.FAVORITES, myHacks)
        }

    }


    /**
     * Toggles the bookmark for hackModel based on isBookmark rather than on the database, so
     * isBookmark must match the icon's state before the call. It requires a connection and a
     * logged-in user; otherwise it shows a toast or the login sheet and changes nothing.
     */
    fun bookmark(activity: Activity, hackModel: HackModel,gid:String,bookmarkIcon: ImageView) {
        if (Connectivity.isConnected(activity)) {
            if (!Prefs.getBoolean(Constants.LOGGED)) {
                login_pop_up(activity)
            } else {
                // SAME_SESSION is set false on every bookmark change made by a logged-in user.
                Prefs.putBoolean(Constants.SAME_SESSION, false)
                if (isBookmark){
                    FireBaseAnalyticsHelper.getInstance().logEvent("${hackModel.hid}_UnBookmark", "${hackModel.hid}_UnBookmark", "hack_attribute")
                    FireBaseAnalyticsHelper.getInstance().logEvent("card_UnBookmark", "card_UnBookmark", "hack_attribute")
                    // Unbookmark path: the Room row, icon, flag and Hawk list are all reverted
                    // before the server request is sent.
                    AppDataBase.getAppDatabase().hackDao().deleteHack(hackModel.hid)
                    bookmarkIcon.setImageResource(R.drawable.ic_bookmark)
                    isBookmark = false
                    deleteFavorite(hackModel)
                    val list = ArrayList<Bookmark>()
                    list.add(Bookmark(hackModel.hid))
                    val rawBookMark = RawBookMark(list)
                    val userGid = Prefs.getString(Constants.USER_GID)
                    // The request is sent only when a non-empty USER_GID is stored, although the
                    // gid parameter is the value that gets passed.
                    if (userGid != null && userGid.isNotEmpty()) {
                        ApiManager.addOrRemoveBookmark(rawBookMark, gid).subscribe({
                            response ->
                            Logger.d(response)
                        },{e -> e.printStackTrace()})
                    }

                } else{
                    FireBaseAnalyticsHelper.getInstance().logEvent("${hackModel.hid}_Bookmark", "${hackModel.hid}_Bookmark", "hack_attribute")
                    FireBaseAnalyticsHelper.getInstance().logEvent("card_Bookmark", "card_Bookmark", "hack_attribute")
                    val favoriteHack = FavoriteHack()
                    favoriteHack.hackId = hackModel.hid
                    // insert returns the new row ids, and the first one is logged.
                    val row = AppDataBase.getAppDatabase().hackDao().insert(favoriteHack)
                    Logger.d("Insert" + row[0])
                    bookmarkIcon.setImageResource(R.drawable.ic_bookmarked_long_press)
                    isBookmark = true
                    saveFavorite(hackModel)
                    val list = ArrayList<Bookmark>()
                    list.add(Bookmark(hackModel.hid))
                    val rawBookMark = RawBookMark(list)
                    val userGid = Prefs.getString(Constants.USER_GID)
                    if (userGid != null && userGid.isNotEmpty()) {
                        // Both branches send the same one-element RawBookMark through
                        // addOrRemoveBookmark.
                        ApiManager.addOrRemoveBookmark(rawBookMark, gid).subscribe({
                            response ->
                            Logger.d(response)
                        },{e -> e.printStackTrace()})
                    }
                    val hacks = AppDataBase.getAppDatabase().hackDao().loadAll()
                    hacks.size
                }
            }
        } else {
            CustomToast.getInstance().setCustomToast("No Internet Connection")
        }
    }

    /**
     * Records an upvote: it raises the Firebase count by one, stores an UpvoteHack row locally,
     * and posts an "add" upvote with a one-element list. It does not check login itself; for
     * signed-out users the sheet shows upVote_view, which opens the login sheet instead. Any
     * exception is printed, and the remaining steps are skipped.
     */
    fun like(likeButton: LikeButton?, activity: Activity,hackModel: HackModel,gid: String) {
        if (Connectivity.isConnected(activity)) {
            try {
                FireBaseAnalyticsHelper.getInstance().logEvent("${hackModel.hid}_like", "${hackModel.hid}_like", "hack_attribute")
                FireBaseAnalyticsHelper.getInstance().logEvent("card_like", "card_like", "hack_attribute")
                // Incremented on the server in a transaction, not from the cached count.
                FirebaseHelper.changeUpVote(hackModel.hid, 1)
                val upvoteHack = UpvoteHack()
                upvoteHack.hackId = hackModel.hid
                AppDataBase.getAppDatabase().hackDao().upVoteHack(upvoteHack)
                val bookMarkList = ArrayList<Bookmark>()
                bookMarkList.add(Bookmark(hackModel.hid))
                val rawUpvote = RawUpvote(bookMarkList)
                ApiManager.addOrRemoveUpvote(rawUpvote, "add", gid).subscribe({
                    response ->
                    Logger.d(response)
                },{e -> e.printStackTrace()})
                // Re-reads and logs the Firebase count after the change.
                resetUpVoteCount(hackModel.hid)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            CustomToast.getInstance().setCustomToast("No internet connection")
        }
    }

    /**
     * Shows a bottom sheet offering sign-in or continuing as a guest. The dialog variable is
     * declared before the listeners so the click lambdas can reach it. It is assigned before show,
     * so their !! reads have a dialog while the sheet is visible, and it is cleared on dismiss.
     */
    fun login_pop_up(activity: Activity) {
        var mBottomSheetDialog: BottomSheetDialog? = null
        val sheetView = activity.layoutInflater.inflate(R.layout.login_pop_up_foating_sheet, null)
        val llLogin = sheetView.findViewById<LinearLayout>(R.id.pop_up_login_layout)
        llLogin.visibility = View.VISIBLE
        val btnClose = sheetView.findViewById<ImageButton>(R.id.close_pop_up_youtube_btn)
        btnClose.setOnClickListener {
            mBottomSheetDialog!!.dismiss()
        }
        val skipLogin = sheetView.findViewById<TextView>(R.id.continue_as_guest)
        skipLogin.setOnClickListener {
            // The guest path hides rather than dismisses the sheet. It then asks for confirmation
            // in an AlertDialog whose buttons either start sign-in or dismiss both dialogs.
            mBottomSheetDialog!!.hide()
            try {
                val builder = AlertDialog.Builder(activity)
                val inflater = ServiceUtil.getLayoutInflater()
                val loginView = inflater.inflate(R.layout.alertbox_custom_skip_login_layout, null)
                builder.setView(loginView)

                val tvLogin = loginView.findViewById<TextView>(R.id.dialog_positive_btn)
                val tvLoginSkip = loginView.findViewById<TextView>(R.id.dialog_neutral_btn)
                val alertdialog = builder.create()
                tvLogin.setOnClickListener {
                    // Connectivity is checked against the library's global context, not the
                    // activity.
                    val baseContext = Base.getContext()
                    if (Connectivity.isConnected(baseContext)) {
                        BookmarkLogin().signIn(activity)
                        mBottomSheetDialog!!.hide()
                        mBottomSheetDialog!!.dismiss()
                    } else
                        CustomToast.getInstance().setCustomToast("No Internet")
                    alertdialog.dismiss()

                }
                tvLoginSkip.setOnClickListener {
                    alertdialog.dismiss()
                    mBottomSheetDialog!!.dismiss()
                }
                alertdialog.show()
            } catch (e: Exception) {
                e.message
            }
        }
        val llLoginButton = sheetView.findViewById<LinearLayout>(R.id.login_with_gmail_button_for_mobile)
        llLoginButton.setOnClickListener {
            val baseContext = Base.getContext()
            if (Connectivity.isConnected(baseContext)) {
                BookmarkLogin().signIn(activity)
                mBottomSheetDialog!!.hide()
                mBottomSheetDialog!!.dismiss()
            } else
                CustomToast.getInstance().setCustomToast("No Internet")
        }
        mBottomSheetDialog = BottomSheetDialog(activity)
        // Outside taps do not cancel, so the sheet closes through its own buttons or system back.
        mBottomSheetDialog!!.setCanceledOnTouchOutside(false)
        mBottomSheetDialog!!.setContentView(sheetView)
        // The translucent status bar flag is applied only on API 21 and above. sheetView.parent
        // exists only after setContentView, which is why the transparent background is set
        // afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog!!
                    .window!!
                    .addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        (sheetView.parent as View).setBackgroundColor(activity.resources.
                getColor(android.R.color.transparent))
        mBottomSheetDialog!!.show()
        // Clearing the variable on dismiss drops the reference once the sheet closes.
        mBottomSheetDialog!!.setOnDismissListener { 
            mBottomSheetDialog = null
        }
    }

    /**
     * Long-press entry point. It collapses the activity's bottom_sheet_all if expanded, builds the
     * like/bookmark sheet, primes isBookmark and gid, and wires the sheet's controls before
     * showing it.
     */
    fun showLikeBookmarkBottomSheetDialog(activity: Activity, hackModel: HackModel) {
        FireBaseAnalyticsHelper.getInstance().logEvent("longPressCards", "longPressCards", "longPress")
        val favoriteHack = AppDataBase.getAppDatabase().hackDao().getBookmarked(hackModel.hid)
        var mBottomSheetDialog: BottomSheetDialog? = null
        val bottomSheetBehavior = BottomSheetBehavior.from(activity.findViewById<View>(R.id.bottom_sheet_all))
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        // Prepare and show the Bottom Sheet Dialog
        val sheetView = activity.layoutInflater.inflate(R.layout.sheet_basic_like_bookmark, null)
        if (Prefs.getBoolean(Constants.LOGGED)) {
            gid = Prefs.getString(Constants.USER_GID).toString()
        }
        // Bookmark state comes from the Room row: a row present means bookmarked. The icon is
        // preset to match, so the first tap in bookmark unbookmarks.
        if (favoriteHack != null) {
            isBookmark = true
            sheetView.findViewById<ImageView>(R.id.bookmarkIcon).setImageResource(R.drawable.bookmarked)
        } else {
            isBookmark = false
        }
        // The LikeButton is preset as liked when an upvote row exists, so its next tap calls
        // unLike rather than like.
        val upvoted = AppDataBase.getAppDatabase().hackDao().getUpvoted(hackModel.hid)
        if (upvoted != null)
            sheetView.findViewById<LikeButton>(R.id.upVote).isLiked = true
        resetUpVoteCount(hackModel.hid)
        // upVote_view is shown only for signed-out users, and its click opens the login sheet
        // instead of voting.
        if (!Prefs.getBoolean(Constants.LOGGED))
            sheetView.findViewById<View>(R.id.upVote_view).visibility = View.VISIBLE
        else
            sheetView.findViewById<View>(R.id.upVote_view).visibility = View.GONE
        sheetView.findViewById<View>(R.id.upVote_view).setOnClickListener {
            if (!Prefs.getBoolean(Constants.LOGGED))
                login_pop_up(activity)
        }
        // The row containers forward taps to the like button and bookmark icon, so both paths run
        // the same listeners.
        sheetView.findViewById<View>(R.id.like_ll).setOnClickListener {
            sheetView.findViewById<LikeButton>(R.id.upVote).performClick()
        }
        sheetView.findViewById<View>(R.id.save_ll).setOnClickListener {
            sheetView.findViewById<ImageView>(R.id.bookmarkIcon).performClick()
        }
        // LikeButton reports its new state: liked maps to like and unLiked to unLike, both using
        // gid as read at tap time.
        sheetView.findViewById<LikeButton>(R.id.upVote).setOnLikeListener(object : OnLikeListener {
            override fun liked(likeButton: LikeButton?) {
                like(likeButton,activity,hackModel,gid)
            }

            override fun unLiked(likeButton: LikeButton?) {
                unLike(likeButton,activity,hackModel,gid)
            }
        })
        // The icon is looked up and passed in so bookmark can swap its drawable.
        sheetView.findViewById<ImageView>(R.id.bookmarkIcon).setOnClickListener {
            val bookmarkIcon = sheetView.findViewById<ImageView>(R.id.bookmarkIcon)
            bookmark(activity,hackModel,gid,bookmarkIcon)
        }
        // Unlike login_pop_up, this sheet keeps the default outside-touch cancelling.
        mBottomSheetDialog = BottomSheetDialog(activity)
        mBottomSheetDialog!!.setContentView(sheetView)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog!!
                    .window!!
                    .addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        mBottomSheetDialog?.show()
        mBottomSheetDialog?.setOnDismissListener { 
            mBottomSheetDialog = null
        }
    }

    /**
     * Mirror of like: it lowers the Firebase count by one, deletes the local upvote row and posts
     * a "remove" request. The same connection check, exception handling and count re-read apply.
     */
    fun unLike(likeButton: LikeButton?, activity: Activity,hackModel: HackModel,gid: String) {
        if (Connectivity.isConnected(activity)) {
            try {
                FirebaseHelper.changeUpVote(hackModel.hid, -1)
                AppDataBase.getAppDatabase().hackDao().deleteUpvote(hackModel.hid)
                val bookMarkList = ArrayList<Bookmark>()
                bookMarkList.add(Bookmark(hackModel.hid))
                val rawUpvote = RawUpvote(bookMarkList)
                ApiManager.addOrRemoveUpvote(rawUpvote, "remove", gid).subscribe({
                    response ->
                    Logger.d(response)
                },{e -> e.printStackTrace()})
                resetUpVoteCount(hackModel.hid)
            } catch (e: Exception) {

                e.printStackTrace()
            }
        } else
            CustomToast.getInstance().setCustomToast("No internet connection")
    }
}
