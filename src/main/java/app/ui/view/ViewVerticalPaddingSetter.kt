package app.ui.view

/**
 * Sets top and bottom padding; left and right are kept as they are.
 */
class ViewVerticalPaddingSetter(val padding: Float) : Function1<BaseView, Unit> by {
    setPadding(it, vertical = padding)
}
