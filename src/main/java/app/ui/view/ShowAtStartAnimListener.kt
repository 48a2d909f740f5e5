package app.ui.view

import android.animation.Animator
import android.view.View

/**
 * Makes the view visible as the animation starts; other callbacks do nothing.
 */
class ShowAtStartAnimListener(val view: View) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
