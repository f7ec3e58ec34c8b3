package io.cynetro.lifehacks_.widgets

import android.view.View

/**
 * Entry animations for list items; each item starts a little after the one before it
 * (position -1: at once).
 */
object ItemAnimation {
    const val FADE_IN = 1
    const val BOTTOM_UP = 2

    private const val DURATION = 300L

    fun animate(view: View, position: Int, type: Int) {
        val delay = if (position < 0) 0L else position * DURATION / 3
        when (type) {
            FADE_IN -> {
                view.alpha = 0f
                view.animate().alpha(1f).setStartDelay(delay).setDuration(DURATION).start()
            }
            BOTTOM_UP -> {
                view.alpha = 0f
                view.translationY = view.resources.displayMetrics.heightPixels / 4f
                view.animate().alpha(1f).translationY(0f).setStartDelay(delay).setDuration(DURATION).start()
            }
        }
    }
}
