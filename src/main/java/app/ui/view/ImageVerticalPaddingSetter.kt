/*
 * Callable object that sets equal top and bottom padding on an ImageView.
 */
package app.ui.view

import android.widget.ImageView

class ImageVerticalPaddingSetter(val padding: Float) : Function1<ImageView, Unit> by {
    setPadding(it, vertical = padding)
}
