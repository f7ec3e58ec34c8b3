/*
 * Shows one banner image per cell and passes the tapped banner to the caller's onClick, whose
 * return value is ignored.
 */
package io.cynetro.lifehacks_.flow.parent.fragments.mainFragmentWithTabs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import io.cynetro.lifehacks_.R
import io.cynetro.lifehacks_.model.Banner
import io.cynetro.lifehacks_.utils.ImageHelper

/**
 * The home banner strip: one banner image a page; a tap hands the banner to onClick.
 */
class BannerRecyclerViewAdapter(private val bannerList: List<Banner>, private val onClick: (Banner) -> Any?) :
        RecyclerView.Adapter<BannerRecyclerViewAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = bannerList.size

    /**
     * The cell is inflated with attachToRoot false because the RecyclerView adds each cell itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_banner, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val banner = bannerList[position]
        ImageHelper.loadImage(holder.itemView.findViewById<ImageView>(R.id.banner_image), banner.bannerImage, null)
        // The listener is replaced on every bind, so a recycled holder reports the banner now at
        // its position.
        holder.itemView.setOnClickListener { onClick(banner) }
    }
}
