/*
 * Callable object that sets equal top and bottom padding on any View.
 */
package app.ui.view

import android.view.View

class ViewVerticalPaddingSetter(val padding: Float) : Function1<View, Unit> by {
    setPadding(it, vertical = padding)
}
