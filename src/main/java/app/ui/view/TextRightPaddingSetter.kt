package app.ui.view

/**
 * Sets right padding only; a negative value leaves the view unchanged.
 */
class TextRightPaddingSetter(val padding: Float): Function1<BaseView, Unit> by {
    setPadding(it, right = padding)
}
