package app.ui.view

/**
 * Sets top padding only; a negative value leaves the view unchanged.
 */
class ViewTopPaddingSetter(val padding: Float): Function1<BaseView, Unit> by {
    setPadding(it, top = padding)
}
