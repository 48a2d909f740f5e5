/*
 * Callable object that sets the same padding on all four sides of an ImageView.
 */
package app.ui.view

import android.widget.ImageView

class ImagePaddingSetter(val padding: Float):Function1<ImageView,Unit> by{
    setPadding(it, all = padding)
}
