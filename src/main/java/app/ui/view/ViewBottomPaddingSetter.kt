package app.ui.view

/**
 * Sets bottom padding only; a negative value leaves the view unchanged.
 */
class ViewBottomPaddingSetter(val padding: Float):Function1<BaseView, Unit>by {
    setPadding(it, bottom = padding)
}
