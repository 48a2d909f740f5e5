/*
 * Implements Function1 by delegating to a lambda that passes padding as the right value.
 */
package app.ui.view

import android.view.View

/**
 * Sets right padding only; a negative value leaves the view unchanged.
 */
class ViewRightPaddingSetter(val padding: Float): Function1<View, Unit> by {
    setPadding(it, right = padding)
}
