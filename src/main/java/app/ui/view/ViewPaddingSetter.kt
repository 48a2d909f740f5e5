/*
 * Callable object that sets the same padding on all four sides of any View.
 */
package app.ui.view

import android.view.View

class ViewPaddingSetter(val padding: Float):Function1<View, Unit>by {
    setPadding(it, all = padding)
}
