package app.ui.view

/**
 * Sets left padding only; a negative value leaves the view unchanged.
 */
class ViewLeftPaddingSetter(val padding: Float): Function1<BaseView, Unit> by {
    setPadding(it, left = padding)
}
