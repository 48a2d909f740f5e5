/*
 * Callable object that sets only the left padding of a TextView.
 */
package app.ui.view

import android.widget.TextView

class TextLeftPaddingSetter(val padding: Float): Function1<TextView, Unit> by {
    setPadding(it, left = padding)
}
