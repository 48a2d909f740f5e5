/*
 * Callable object that sets only the top padding of any View.
 */
package app.ui.view

import android.view.View

class ViewTopPaddingSetter(val padding: Float): Function1<View, Unit> by {
    setPadding(it, top = padding)
}
