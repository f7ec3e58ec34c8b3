/*
 * Shows bookmark categories as clickable tiles, each with a name, an icon loaded from its image
 * URL and a hack count read from Prefs under the category name. The owning screen passes the
 * category list and a click callback to the constructor. onCreateViewHolder hands that callback to
 * every ViewHolder, and bindData attaches it to the tile, so a tap calls it with that tile's
 * Category.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.login.fragments.bookmarkcollection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.model.Category
import io.cynetro.lifehacks_.utils.ImageHelper
import io.cynetro.lifehacks_.utils.Prefs
import io.cynetro.lifehacks_.utils.TypefaceUtil
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.custom_category.view.*

class BookmarksCategoriesAdapter(private val categoryList: List<Category>, private val onClick: (Category) -> Unit) :

    RecyclerView.Adapter<BookmarksCategoriesAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return categoryList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(categoryList[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing false keeps the inflated row detached, since RecyclerView attaches holder views
        // itself.
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.custom_category,
                parent,
                false
            ), onClick
        )
    }

    class ViewHolder(
        override val containerView: View,
        val onClick: (Category) -> Unit
    ) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {


        /**
         * Runs every time a recycled holder gets a new position, so each field is set again to
         * clear the previous category's values.
         */
        fun bindData(
            repository: Category,
            position: Int
        ) {
            containerView.category_name.text = repository.category
            containerView.category_name.typeface = TypefaceUtil.lightFont
            ImageHelper.urlToImageView(containerView.cat_icon, repository.image)
            // The count is read from Prefs under the category's own name, so the label says "1
            // hack" when the stored value is 1 and, for example, "3 hacks" when it is 3.
            if (Prefs.getInt(repository.category) == 1) {
                containerView.hacks_count.text =
                    "${Prefs.getInt(repository.category, 0)} hack"
            } else {
                containerView.hacks_count.text =
                    "${Prefs.getInt(repository.category, 0)} hacks"
            }

            containerView.hacks_count.typeface= TypefaceUtil.lightFont


            // A new listener replaces the old one on each bind, so a reused view reports the
            // Category it shows now.
            containerView.setOnClickListener {
                onClick.invoke(repository)
            }
        }
    }
}
