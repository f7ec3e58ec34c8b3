/*
 * Every loader starts a Glide request tied to the given image view, so the load follows that
 * view's lifecycle. The loaders differ only in their RequestOptions: a placeholder, fitCenter or
 * centerCrop, or a circle crop. loadImage and loadFullGameImage also attach the listener from
 * hideWhenDone, so an optional progress bar is hidden once the load ends, whether it succeeds or
 * fails. Only loadFullGameImage shows the bar first.
 */
package io.cynetro.lifehacks_.utils

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import io.cynetro.lifehacks_.R

/**
 * Loads the app's pictures from their URLs into image views with Glide: hack pictures, game
 * covers, avatars, stories and tag pictures.
 */
class ImageHelper {
    companion object {

        /**
         * Uses Glide's defaults, with no placeholder or transform, so the picture is scaled as the
         * view's own scaleType says.
         */
        fun urlToImageView(imageView: ImageView, url: String?) {
            Glide.with(imageView).load(url).into(imageView)
        }

        /** A hack's picture in a list; a text+image card shows its whole picture. */
        fun loadHackImage(imageView: ImageView, url: String?, hackType: String?) {
            // The placeholder shows while the picture loads. When hackType equals
            // Constants.TEXT_IMG_HACK, the picture is scaled to fit whole inside the view
            // (fitCenter). Any other type, null included, fills the view and crops what overflows
            // (centerCrop).
            val options = RequestOptions().placeholder(R.drawable.placeholder_text)
            Glide.with(imageView).load(url)
                .apply(if (hackType == Constants.TEXT_IMG_HACK) options.fitCenter() else options.centerCrop())
                .into(imageView)
        }

        /** A hack's picture on its full card, whole. */
        fun loadFullCard(imageView: ImageView, url: String?, hackType: String?) {
            // hackType is not read here, so every card gets fitCenter and its whole picture shows,
            // with empty bands where its aspect differs from the view's.
            Glide.with(imageView).load(url)
                .apply(RequestOptions().placeholder(R.drawable.placeholder_text).fitCenter())
                .into(imageView)
        }

        /**
         * Does not show the bar itself; it only hides it when the load ends, and a null bar is
         * skipped.
         */
        fun loadImage(imageView: ImageView, url: String?, progressBar: ProgressBar?) {
            Glide.with(imageView).load(url)
                .apply(RequestOptions().centerCrop())
                .listener(hideWhenDone(progressBar))
                .into(imageView)
        }

        fun loadFullGameImage(imageView: ImageView, url: String?, progressBar: ProgressBar?) {
            // Shown before the request starts, so the bar is visible for the whole load until
            // hideWhenDone hides it.
            progressBar?.visibility = View.VISIBLE
            Glide.with(imageView).load(url)
                .apply(RequestOptions().fitCenter())
                .listener(hideWhenDone(progressBar))
                .into(imageView)
        }

        fun loadFeaturedGameImage(imageView: ImageView, url: String?) {
            Glide.with(imageView).load(url).apply(RequestOptions().centerCrop()).into(imageView)
        }

        fun loadRound(imageView: ImageView, url: String?) {
            // circleCropTransform crops the picture to a circle; loadStory uses this same form.
            Glide.with(imageView).load(url).apply(RequestOptions.circleCropTransform()).into(imageView)
        }

        fun loadStory(imageView: ImageView, url: String?) = loadRound(imageView, url)

        fun loadTagImage(imageView: ImageView, url: String?) {
            Glide.with(imageView).load(url).apply(RequestOptions().centerCrop()).into(imageView)
        }

        /**
         * Both callbacks return false, so Glide still handles the result itself, putting the
         * drawable on the view or running its failure handling; the listener only hides the bar.
         */
        private fun hideWhenDone(progressBar: ProgressBar?) = object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                progressBar?.visibility = View.GONE
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                progressBar?.visibility = View.GONE
                return false
            }
        }
    }
}
