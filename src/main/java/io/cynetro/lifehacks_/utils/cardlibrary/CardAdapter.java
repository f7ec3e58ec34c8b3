/*
 * Lets card pagers read each page's CardView, its base elevation and the page count.
 */
package io.cynetro.lifehacks_.utils.cardlibrary;

import androidx.cardview.widget.CardView;

public interface CardAdapter {

   int MAX_ELEVATION_FACTOR = 5;

   float getBaseElevation();

   CardView getCardViewAt(int position);

   int getCount();
}
