/*
 * Renders interest categories as selectable cards and keeps each selection in sync across several
 * stores. Tapping a card flips its colors and flips a per-category flag in Prefs. It also adds or
 * removes the category and its FCM topic in the shared lists on Constants, then writes both lists
 * to Hawk. Topic subscription follows the selection, but subscribing also requires the
 * notification preference. The adapter separately animates each position the first time it is
 * bound.
 */
package io.cynetro.lifehacks_.flow.interestCategory

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.messaging.FirebaseMessaging
import com.orhanobut.hawk.Hawk

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.model.Category
import io.cynetro.lifehacks_.utils.Constants
import io.cynetro.lifehacks_.utils.FireBaseAnalyticsHelper
import io.cynetro.lifehacks_.utils.Prefs
import io.cynetro.lifehacks_.utils.TypefaceUtil
import io.cynetro.lifehacks_.widgets.ItemAnimation

import kotlinx.android.extensions.LayoutContainer

class InterestCategoriesAdapter(private val categoryList: List<Category>, animation_type: Int) : RecyclerView.Adapter<InterestCategoriesAdapter.ViewHolder>() {


    /**
     * Animation style passed through to ItemAnimation; it is set from the constructor argument in
     * init.
     */
    private var animation_type = 0
    /**
     * Highest position animated so far; it starts at -1 so that position 0 animates.
     */
    private var lastPosition = -1
    /**
     * Never changed here, so setAnimation always passes the real position to ItemAnimation.
     */
    private var on_attach = true

    init {
        this.animation_type = animation_type
    }

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindData(repository: Category, position: Int) {
            containerView.findViewById<TextView>(R.id.categoryName).text = repository.category
            containerView.findViewById<TextView>(R.id.categoryName).typeface = TypefaceUtil.getLightFont()
            // Selection lives in Prefs under "Selected" plus the category name, so it survives
            // recycling and restarts, and the card is recolored on every bind.
            if (Prefs.getBoolean("Selected" + repository.category)) {
                containerView.findViewById<CardView>(R.id.interest_background).setCardBackgroundColor(Color.parseColor("#F48B8E"))
                containerView.findViewById<TextView>(R.id.categoryName).setTextColor(Color.parseColor("#ffffff"))
            } else {
                containerView.findViewById<CardView>(R.id.interest_background).setCardBackgroundColor(Color.parseColor("#f4f4f4"))
                containerView.findViewById<TextView>(R.id.categoryName).setTextColor(Color.parseColor("#666666"))
            }
            containerView.setOnClickListener {
                if (Prefs.getBoolean("Selected" + repository.category)) {
                    //unselect interest and unsubscribe from the topic
                    containerView.findViewById<CardView>(R.id.interest_background).setCardBackgroundColor(Color.parseColor("#f4f4f4"))
                    containerView.findViewById<TextView>(R.id.categoryName).setTextColor(Color.parseColor("#666666"))

                    // Unsubscribing runs regardless of the notification setting; both shared lists
                    // are then persisted so Hawk matches memory.
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(repository.topic)
                    Prefs.putBoolean("Selected" + repository.category, false)
                    Constants.interestCategoryList.remove(repository.category)
                    Constants.interestFcmTopicList.remove(repository.topic)
                    Hawk.put(Constants.INTEREST_CATEGORY_LIST, Constants.interestCategoryList)
                    Hawk.put(Constants.INTEREST_FCM_TOPIC_LIST, Constants.interestFcmTopicList)
                } else {
                    //select interest and subscribe to the topic when notifications are on
                    containerView.findViewById<CardView>(R.id.interest_background).setCardBackgroundColor(Color.parseColor("#F48B8E"))
                    containerView.findViewById<TextView>(R.id.categoryName).setTextColor(Color.parseColor("#ffffff"))

                    // When notifications are off, the interest is still recorded, only without a
                    // topic subscription.
                    if (Prefs.getBoolean(Constants.NOTIFY))
                        FirebaseMessaging.getInstance().subscribeToTopic(repository.topic)
                    Prefs.putBoolean("Selected" + repository.category, true)
                    Constants.interestCategoryList.add(repository.category)
                    Constants.interestFcmTopicList.add(repository.topic)
                    Hawk.put(Constants.INTEREST_CATEGORY_LIST, Constants.interestCategoryList)
                    Hawk.put(Constants.INTEREST_FCM_TOPIC_LIST, Constants.interestFcmTopicList)
                    // Logged only on selection; deselection sends no analytics event.
                    FireBaseAnalyticsHelper.getInstance().logEvent("interest_" + repository.category,
                            "interest_" + repository.category,
                            "interest_attribute")
                }
            }
        }
    }

    /**
     * Example: binding positions 0 to 5 animates each one and leaves lastPosition at 5; scrolling
     * back up and rebinding position 2 skips animation, since 2 is not above 5.
     */
    private fun setAnimation(viewToAnimate: View, position: Int) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, if (on_attach) position else -1, animation_type)
            lastPosition = position
        }
    }

    override fun getItemCount(): Int {
        return categoryList.size
    }

    override fun onBindViewHolder(holder: InterestCategoriesAdapter.ViewHolder, position: Int) {
        holder.bindData(categoryList[position], position)
        // Animation is requested on every bind, but setAnimation itself filters out positions
        // already seen.
        setAnimation(holder.itemView, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InterestCategoriesAdapter.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val dashboardLifeLineItemBinding = inflater.inflate(R.layout.interest_item_category, parent, false)
        return ViewHolder(dashboardLifeLineItemBinding)
    }

}
