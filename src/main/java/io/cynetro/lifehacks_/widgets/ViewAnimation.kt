package io.cynetro.lifehacks_.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

object ViewAnimation {
    /** Fades the view out, then takes it out of the layout. */
    fun fadeOut(view: View) {
        view.animate().alpha(0f).setDuration(300).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.GONE
            }
        }).start()
    }
}
