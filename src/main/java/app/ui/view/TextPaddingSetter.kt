/*
 * Callable object that sets the same padding on all four sides of a TextView.
 */
package app.ui.view

import android.widget.TextView

class TextPaddingSetter(val padding: Float) : Function1<TextView, Unit> by {
    setPadding(it, all = padding)
}
