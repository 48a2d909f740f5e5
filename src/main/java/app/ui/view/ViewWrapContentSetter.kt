/*
 * Lambda that replaces any View's layout params with RelativeLayout params wrapping content both
 * ways, so earlier margins and rules are lost.
 */
package app.ui.view

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

val ViewWrapContentSetter = {it:View->
    it.layoutParams = RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
}
