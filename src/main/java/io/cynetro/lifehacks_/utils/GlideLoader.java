/*
 * A shared instance is created on first use, and every request goes through Glide, bound to the
 * image view's context. LoadImage does the work: it optionally centre-crops, and its listener
 * hides the progress view on both success and failure. loadSimpleImage makes the identical call.
 * loadDrawable loads a resource id with no progress view and no crop.
 */
package io.cynetro.lifehacks_.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

/**
 * Image loading for the older screens, through Glide. A progress view, when given, shows until the
 * image has loaded or failed.
 */
public class GlideLoader {

    private static GlideLoader instance;

    public static GlideLoader getInstance() {
        // Created on the first call and reused afterwards.
        if (instance == null) instance = new GlideLoader();
        return instance;
    }

    public void LoadImage(String url, ImageView imageView, @Nullable CircularProgressView progressView, boolean centerCrop) {
        // Shown before the request starts, so it covers the whole load.
        if (progressView != null) progressView.setVisibility(View.VISIBLE);
        RequestBuilder<Drawable> request = Glide.with(imageView.getContext()).load(url);
        if (centerCrop) request = request.centerCrop();
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (progressView != null) progressView.setVisibility(View.GONE);
                // Returning false lets Glide go on with its own failure handling for the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (progressView != null) progressView.setVisibility(View.GONE);
                // Returning false lets Glide set the drawable into the view as usual.
                return false;
            }
        }).into(imageView);
    }

    public void loadSimpleImage(String url, ImageView imageView, @Nullable CircularProgressView progressView, boolean centerCrop) {
        LoadImage(url, imageView, progressView, centerCrop);
    }

    /**
     * The int is a drawable resource id, loaded the same way as a URL.
     */
    public void loadDrawable(int drawable, ImageView imageView) {
        Glide.with(imageView.getContext()).load(drawable).into(imageView);
    }
}
