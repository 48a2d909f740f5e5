/*
 * Callable object that sets equal top and bottom padding on a TextView.
 */
package app.ui.view

import android.widget.TextView

class TextVerticalPaddingSetter(val padding: Float): Function1<TextView, Unit> by {
    setPadding(it, vertical = padding)
}
