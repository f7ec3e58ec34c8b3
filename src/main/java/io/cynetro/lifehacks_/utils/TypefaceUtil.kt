package io.cynetro.lifehacks_.utils

import android.graphics.Typeface

import com.thefinestartist.Base

object TypefaceUtil {

    /**
     * Each read runs the getter and builds a new Typeface from the asset, so callers reuse the
     * result rather than re-reading it.
     */
    val lightFont: Typeface
        get() {
            val imgFile = "Futura-Book-font.otf"
            val typeface = Typeface.createFromAsset(Base.getAssets(), "fonts/" + imgFile)
            return typeface
        }

    val heavyFont: Typeface
        get() {
            val imgFile = "Futura-Heavy-font.otf"
            val typeface = Typeface.createFromAsset(Base.getAssets(), "fonts/" + imgFile)
            return typeface
        }

    val boldFont: Typeface
        get() {
            // Asset paths are case-sensitive, so this lowercase name must match the file exactly.
            val imgFile = "futura-medium-bt.otf"
            val typeface = Typeface.createFromAsset(Base.getAssets(), "fonts/" + imgFile)
            return typeface
        }
}
