/*
 * Callable object that sets equal left and right padding on an ImageView.
 */
package app.ui.view

import android.widget.ImageView

class ImageHorizontalPaddingSetter(val padding: Float):Function1<ImageView,Unit> by {setPadding(it, horizontal = padding)}
