/*
 * Lambda that replaces a TextView's layout params with RelativeLayout params wrapping content both
 * ways, dropping earlier margins and rules.
 */
package app.ui.view

import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

val TextWrapContentSetter: (TextView)->Unit = {
    it.layoutParams = RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
}
