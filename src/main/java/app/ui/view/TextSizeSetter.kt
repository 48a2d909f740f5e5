/*
 * Divides the size by display density, drops the fraction and passes the result to setTextSize,
 * which reads it as sp; for example, 42 at density 2.625 gives 16.
 */
package app.ui.view

import android.content.res.Resources
import android.widget.TextView

class TextSizeSetter(val size: Float) : Function1<TextView, Unit> by {
    it.setTextSize((size / Resources.getSystem().displayMetrics.density).toInt().toFloat())
}
