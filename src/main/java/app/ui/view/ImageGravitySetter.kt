/*
 * Callable object that replaces an ImageView's layout params with FrameLayout params using this
 * gravity.
 */
package app.ui.view

import android.widget.ImageView

class ImageGravitySetter(val gravity: Int): Function1<ImageView, Unit> by {
    setGravity(it, gravity)
}
