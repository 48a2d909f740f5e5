/*
 * Helpers behind the setter classes: one swaps layout params to apply a gravity, one merges
 * optional padding values onto a view, and one converts dp to pixels.
 */
package app.ui.view

import android.content.res.Resources
import android.view.View
import android.widget.FrameLayout

fun setGravity(view: View, gravity: Int) {
    // Keeps the current width and height but builds new FrameLayout params, so the view must
    // already have layout params and any margins are dropped.
    view.layoutParams = FrameLayout.LayoutParams(
        view.layoutParams.width,
        view.layoutParams.height,
        gravity
    )
}

// Any negative value leaves the padding untouched
fun setPadding(
    view: View,
    left: Float? = null,
    top: Float? = null,
    right: Float? = null,
    bottom: Float? = null,
    horizontal: Float? = null,
    vertical: Float? = null,
    all: Float? = null
) {
    // Null arguments are skipped, and one negative value cancels the whole call, including the
    // valid values passed with it.
    val numbers = arrayOf(left, top, right, bottom, horizontal, vertical, all).filterNotNull()
    val anyNegative = numbers.any { it < 0 }
    if (anyNegative) {
        return
    }
    // Applied from broadest to narrowest, so later values override earlier ones: all=8 with left=2
    // gives 2, 8, 8, 8.
    all?.let {
        view.setPadding(it.toInt(), it.toInt(), it.toInt(), it.toInt())
    }
    horizontal?.let {
        view.setPadding(it.toInt(), view.paddingTop, it.toInt(), view.paddingBottom)
    }
    vertical?.let {
        view.setPadding(view.paddingLeft, it.toInt(), view.paddingRight, it.toInt())
    }
    // Sides not given keep their current padding, and fractions are cut off, so 7.9 becomes 7.
    view.setPadding(
        left?.toInt() ?: view.paddingLeft,
        top?.toInt() ?: view.paddingTop,
        right?.toInt() ?: view.paddingRight,
        bottom?.toInt() ?: view.paddingBottom
    )
}

/**
 * Truncates rather than rounds, so 10 dp at density 2.625 gives 26 px.
 */
fun dpToPx(dp: Int): Int {
    return (dp * Resources.getSystem().displayMetrics.density).toInt()
}
