/*
 * Lambda that makes an ImageView scale its image with FIT_CENTER.
 */
package app.ui.view

import android.widget.ImageView

val ImageFitCenterSetter = {it:ImageView->
    it.scaleType = ImageView.ScaleType.FIT_CENTER
}
