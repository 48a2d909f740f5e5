/*
 * Callable object that gives an ImageView this bottom padding, truncated to whole pixels.
 */
package app.ui.view

import android.widget.ImageView

class ImageBottomPaddingSetter(val padding: Float):Function1<ImageView,Unit> by{
    setPadding(it, bottom = padding)
}
