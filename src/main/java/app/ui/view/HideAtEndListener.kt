/*
 * Animator listener that sets its view to GONE when the animation ends; start, cancel and repeat
 * do nothing, and a cancelled Animator also reports end.
 */
package app.ui.view

import android.animation.Animator
import android.view.View

class HideAtEndListener(val view: View) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
