/*
 * Turns one hack's image field into a set of pager pages. The constructor splits the field once on
 * "}" into urls, and getCount reports that array's length. instantiateItem builds a fresh
 * ImageView for a position, passes that position's URL to GlideLoader and adds the view to the
 * container. The ImageView is also the page's key object, so isViewFromObject compares by identity
 * and destroyItem casts the key back to a View to remove it.
 */
package io.cynetro.lifehacks_.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.regex.Pattern;

import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.utils.GlideLoader;

/**
 * One page per image of a multi-image hack (its "}"-joined image URLs).
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final Activity activity;
    private final String[] urls;

    public ViewPagerAdapter(Activity activity, HacksModel hacksModel) {
        this.activity = activity;
        // Pattern.quote makes "}" a literal rather than regex syntax. A null field gives zero
        // pages, "a}b" gives two, and a trailing "}" adds no page because split drops trailing
        // empty strings.
        this.urls = hacksModel.getImages() == null ? new String[0] : hacksModel.getImages().split(Pattern.quote("}"));
    }

    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        GlideLoader.getInstance().loadSimpleImage(urls[position], imageView, null, false);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
