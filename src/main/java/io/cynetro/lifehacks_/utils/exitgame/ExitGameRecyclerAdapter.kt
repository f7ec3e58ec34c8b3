/*
 * Shows a list of games inside a bottom sheet dialog and opens the one the user picks. The
 * secondary constructor supplies the list, the context and the dialog, and onBindViewHolder passes
 * them with the position to ViewHolder.bindData. bindData loads the cover image and logs a view
 * event. Tapping the image forwards to the row's click listener and then closes the dialog. A row
 * click stores the game's url under the "url" preference and starts LoadGameActivity.
 */
package io.cynetro.lifehacks_.utils.exitgame

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialog

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.flow.game.activity.LoadGameActivity
import io.cynetro.lifehacks_.model.Game
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.FireBaseAnalyticsHelper
import io.cynetro.lifehacks_.utils.ImageHelper
import io.cynetro.lifehacks_.utils.Prefs

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.exit_game_layout.view.*

class ExitGameRecyclerAdapter() :
        androidx.recyclerview.widget.RecyclerView.Adapter<ExitGameRecyclerAdapter.ViewHolder>() {

    // Set only by the secondary constructor, so building with the no-argument constructor alone
    // leaves these uninitialized and getItemCount would throw on first access.
    private lateinit var hackList: List<Game>
    private lateinit var context: Context
    internal var mBottomSheetDialog: BottomSheetDialog? = null

    constructor(hackList: List<Game>, context: Context, mBottomSheetDialog: BottomSheetDialog) : this() {
        this.hackList = hackList
        this.context = context
        this.mBottomSheetDialog = mBottomSheetDialog
        // Item ids are the positions themselves (see getItemId), so an id follows a slot rather
        // than a particular game.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = hackList.size
    override fun getItemId(position: Int): Long = position.toLong()
    override fun getItemViewType(position: Int): Int = position

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            // hackList supplies only this item and its index; bindData reads the cover image and
            // url from Constants.gameList at that same position.
            val game = hackList[position]
            holder.bindData(game, position, context, mBottomSheetDialog)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.exit_game_layout, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(override val containerView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(containerView), LayoutContainer {


        fun bindData(hack: Game, position: Int, mContext: Context, bottomSheetDialog: BottomSheetDialog?) {
            try {
                if (!Constants.gameList.isEmpty()) {
                    ImageHelper.loadFeaturedGameImage(containerView.exit_game_img,
                            Constants.gameList[position].assets.cover)
                } else {
                    ImageHelper.loadFeaturedGameImage(containerView.exit_game_img,
                            Constants.gameList[position].assets.cover)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Logged on every bind, so scrolling a row back into view logs another view event.
            FireBaseAnalyticsHelper.getInstance().logEvent("exit_game_view","exit_game_view","game_attribute")

            // Tapping the image triggers the item click, then closes the bottom sheet
            containerView.exit_game_img.setOnClickListener {
                try {
                    // callOnClick runs the listener set on containerView below, so the game is
                    // launched before the dialog is hidden and dismissed.
                    containerView.callOnClick()
                    bottomSheetDialog!!.hide()
                    bottomSheetDialog!!.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            containerView.setOnClickListener {
                if (!Constants.gameList.isEmpty()){
                    val intent = Intent(mContext, LoadGameActivity::class.java)
                    // The Intent carries no extras; the url reaches the next screen only through
                    // the "url" preference, written here before startActivity.
                    Prefs.putString("url", Constants.gameList[position].url)
                    mContext.startActivity(intent)
                    FireBaseAnalyticsHelper.getInstance().logEvent("exit_game_click","exit_game_click","game_attribute")
                }
                else{
                    // getOrNull gives null for a position outside the list, and the click then
                    // returns without starting anything.
                    val game = Constants.gameList.getOrNull(position) ?: return@setOnClickListener
                    val intent = Intent(mContext, LoadGameActivity::class.java)
                    Prefs.putString("url", game.url)
                    mContext.startActivity(intent)
                    FireBaseAnalyticsHelper.getInstance().logEvent("exit_game_click","exit_game_click","game_attribute")
                }
            }
        }
    }
}
