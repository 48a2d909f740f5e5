/*
 * Callable object that sets only the right padding of a TextView.
 */
package app.ui.view

import android.widget.TextView

class TextRightPaddingSetter(val padding: Float) : Function1<TextView, Unit> by {
    setPadding(it, right = padding)
}
