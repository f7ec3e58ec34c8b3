/*
 * Loads the app's three font files from the assets "fonts/" folder through Base.getAssets(), one
 * property getter per font; the plain getters and the JvmStatic aliases below only delegate to
 * those properties.
 */
package io.cynetro.lifehacks_.utils

import android.graphics.Typeface

import com.thefinestartist.Base

object TypefaceUtil {

    /**
     * The JvmName rename keeps this property getter from clashing on the JVM with the explicit
     * getLightFont() further down.
     */
    @get:JvmName("lightFontValue")
    val lightFont: Typeface
        get() {
            val imgFile = "Futura-Book-font.otf"
            // The asset is opened on every read; this object stores no Typeface.
            val typeface = Typeface.createFromAsset(Base.getAssets(), "fonts/" + imgFile)
            return typeface
        }

    @get:JvmName("heavyFontValue")
    val heavyFont: Typeface
        get() {
            val imgFile = "Futura-Heavy-font.otf"
            val typeface = Typeface.createFromAsset(Base.getAssets(), "fonts/" + imgFile)
            return typeface
        }

    @get:JvmName("boldFontValue")
    val boldFont: Typeface
        get() {
            val imgFile = "futura-medium-bt.otf"
            val typeface = Typeface.createFromAsset(Base.getAssets(), "fonts/" + imgFile)
            return typeface
        }

    // Callers use both forms: the property above and these getters.
    fun getLightFont(): Typeface = lightFont
    /**
     * These functions are not JvmStatic, so Java calls them through TypefaceUtil.INSTANCE.
     */
    fun getHeavyFont(): Typeface = heavyFont
    fun getBoldFont(): Typeface = boldFont

    // The older classes' font names, mapped to the fonts the app ships.
    @JvmStatic fun getGothamLight(): Typeface = lightFont
    @JvmStatic fun getGothamMedium(): Typeface = boldFont
    /**
     * Both the Medium and Rounded names resolve to the same bold font file.
     */
    @JvmStatic fun getGothamRounded(): Typeface = boldFont
    /**
     * With JvmStatic, Java can call this as TypefaceUtil.get_MuseoSans_700() directly.
     */
    @JvmStatic fun get_MuseoSans_700(): Typeface = heavyFont
}
