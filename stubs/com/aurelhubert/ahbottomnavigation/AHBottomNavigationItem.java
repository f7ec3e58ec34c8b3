/*
 * Stand-in for AHBottomNavigationItem of the AHBottomNavigation library.
 * Behaviour: one tab's title, icon and colour, all as resource ids. setDrawable() swaps the
 * icon, and the AHBottomNavigation showing the item redraws that tab at once.
 */
package com.aurelhubert.ahbottomnavigation;

public class AHBottomNavigationItem {

    final int titleRes;
    final int colorRes;
    int drawableRes;
    Runnable onChange;

    public AHBottomNavigationItem(int titleRes, int drawableRes, int colorRes) {
        this.titleRes = titleRes;
        this.drawableRes = drawableRes;
        this.colorRes = colorRes;
    }

    public void setDrawable(int drawableRes) {
        this.drawableRes = drawableRes;
        if (onChange != null) {
            onChange.run();
        }
    }
}
