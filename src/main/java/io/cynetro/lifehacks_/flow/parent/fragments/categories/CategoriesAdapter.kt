/*
 * Binds a list of Category items to inflated item_category rows and forwards row taps to a
 * callback supplied by the owner. onCreateViewHolder gives the same callback to every ViewHolder.
 * onBindViewHolder then has the holder fill in the name, image, card colour and font from the
 * category at that position. A tap runs the callback first and then records two analytics events.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.categories

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.model.Category
import io.cynetro.lifehacks_.utils.FireBaseAnalyticsHelper
import io.cynetro.lifehacks_.utils.ImageHelper
import io.cynetro.lifehacks_.utils.TypefaceUtil

import kotlinx.android.extensions.LayoutContainer

class CategoriesAdapter(private val categoryList: List<Category>,
                        private val onClick: (Category) -> Unit) : RecyclerView.Adapter<CategoriesAdapter.ViewHolder>() {

    override fun getItemCount() = categoryList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bindData(categoryList[position], position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false), onClick)
    }

    class ViewHolder(override val containerView: View, val onClick: (Category) -> Unit) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bindData(repository: Category, position: Int) {

            containerView.findViewById<TextView>(R.id.categoryName).text = repository.category
            ImageHelper.urlToImageView(containerView.findViewById<ImageView>(R.id.categoryImage), repository.image)
            // The colour string must be in a form Color.parseColor accepts, such as "#RRGGBB";
            // otherwise that call throws IllegalArgumentException and binding fails.
            containerView.findViewById<CardView>(R.id.background).setCardBackgroundColor(Color.parseColor(repository.color))

            containerView.findViewById<TextView>(R.id.categoryName).typeface = TypefaceUtil.getLightFont()

            // The listener is replaced on each bind, so a recycled holder reports the category it
            // now shows rather than an earlier one.
            containerView.setOnClickListener {
                onClick(repository)
                FireBaseAnalyticsHelper.getInstance().logEvent("categories_" + repository.category,
                        "categories_" + repository.category, "app_sections")

                FireBaseAnalyticsHelper.getInstance().logEvent("categories_hackview",
                        "categories_hackview", "hack_attribute")
            }

        }
    }
}
