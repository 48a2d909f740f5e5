/*
 * Callable object that sets equal left and right padding on any View.
 */
package app.ui.view

import android.view.View

class ViewHorizontalPaddingSetter(val padding: Float) : Function1<View, Unit> by {
    setPadding(it, horizontal = padding)
}
