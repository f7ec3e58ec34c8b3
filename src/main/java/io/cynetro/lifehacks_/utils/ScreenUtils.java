package io.cynetro.lifehacks_.utils;

import android.util.DisplayMetrics;

import com.thefinestartist.Base;

/**
 * The screen's size, for the older card layouts, which fit their text to it.
 */
public class ScreenUtils {

    private static ScreenUtils instance;

    public static ScreenUtils getInstance() {
        if (instance == null) instance = new ScreenUtils();
        return instance;
    }

    /** The screen's diagonal in inches. */
    public double getWidthHeight() {
        DisplayMetrics m = Base.getResources().getDisplayMetrics();
        double w = m.widthPixels / m.xdpi, h = m.heightPixels / m.ydpi;
        return Math.sqrt(w * w + h * h);
    }
}
