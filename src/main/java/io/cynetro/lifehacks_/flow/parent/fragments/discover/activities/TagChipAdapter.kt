/*
 * Shows a list of SingleChip items as clickable text chips in a RecyclerView. onCreateViewHolder
 * inflates the chip layout and gives each ViewHolder the adapter's click callback.
 * onBindViewHolder passes the item at that position to bindData, which sets the chip's text and
 * bold font and attaches the click listener.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.discover.activities

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager

import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.model.SingleChip
import io.cynetro.lifehacks_.utils.TypefaceUtil

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.custom_chip_textview.*

class TagChipAdapter(private val categoryList: List<SingleChip>, private val onClick: ((SingleChip) -> Unit)) :
        RecyclerView.Adapter<TagChipAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return categoryList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(categoryList[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.custom_chip_textview, parent, false)
        return ViewHolder(view, onClick)
    }

    // A holder is reused for different items as the list scrolls, so it keeps only the callback
    // and no item of its own.
    class ViewHolder(override val containerView: View, val onClick: ((SingleChip) -> Unit)) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindData(repository: SingleChip, position: Int) {

            if (chip_text.layoutParams is FlexboxLayoutManager.LayoutParams) {

                val layoutParams = chip_text.layoutParams as FlexboxLayoutManager.LayoutParams

            }

            chip_text.text = repository.name
            chip_text.typeface = TypefaceUtil.getBoldFont()

            // The listener is replaced on every bind, so a recycled chip reports the item it shows
            // now and not the first item bound to it.
            containerView.setOnClickListener {
                onClick.invoke(repository)
            }

        }
    }
}
