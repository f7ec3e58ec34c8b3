package io.cynetro.lifehacks_.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import io.cynetro.lifehacks_.utils.SaveHackHelper;

/**
 * Draws a hack card into a bitmap, for sharing it as an image.
 */
public class LayoutImage {

    public LayoutImage(Context context) {
    }

    public Bitmap getViewBitmap(View view) {
        return new SaveHackHelper().viewToBitmap(view);
    }
}
