/*
 * Callable object that sets equal left and right padding on a TextView.
 */
package app.ui.view

import android.widget.TextView

class TextHorizontalPaddingSetter(val padding: Float) : Function1<TextView, Unit> by {
    setPadding(it, horizontal = padding)
}
