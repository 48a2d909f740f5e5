/*
 * Callable object that sets only the left padding of an ImageView.
 */
package app.ui.view

import android.widget.ImageView

class ImageLeftPaddingSetter(val padding: Float): Function1<ImageView, Unit> by {
    setPadding(it, left = padding)
}
