/*
 * Callable object that sets only the left padding of any View.
 */
package app.ui.view

import android.view.View

class ViewLeftPaddingSetter(val padding: Float): Function1<View, Unit> by {
    setPadding(it, left = padding)
}
