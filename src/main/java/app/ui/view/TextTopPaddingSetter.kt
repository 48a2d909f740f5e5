/*
 * Callable object that sets only the top padding of a TextView.
 */
package app.ui.view

import android.widget.TextView

class TextTopPaddingSetter(val padding: Float): Function1<TextView, Unit> by {
    setPadding(it, top = padding)
}
