/*
 * Stand-in for the ImageListener of the CarouselView library.
 * Behaviour: CarouselView calls it once for each page it creates so the app can fill that
 * page's ImageView.
 */
package com.synnapps.carouselview;

import android.widget.ImageView;

public interface ImageListener {

    void setImageForPosition(int position, ImageView imageView);
}
