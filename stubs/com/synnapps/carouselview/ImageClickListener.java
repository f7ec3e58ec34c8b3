/*
 * Stand-in for the ImageClickListener of the CarouselView library.
 * Behaviour: CarouselView calls it with the page index when a page's image is tapped.
 */
package com.synnapps.carouselview;

public interface ImageClickListener {

    void onClick(int position);
}
