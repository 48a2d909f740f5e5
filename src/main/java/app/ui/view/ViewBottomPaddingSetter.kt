/*
 * Callable object that sets only the bottom padding of any View.
 */
package app.ui.view

import android.view.View

class ViewBottomPaddingSetter(val padding: Float):Function1<View, Unit>by {
    setPadding(it, bottom = padding)
}
