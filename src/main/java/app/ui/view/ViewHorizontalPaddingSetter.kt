package app.ui.view

/**
 * Sets left and right padding; top and bottom are kept as they are.
 */
class ViewHorizontalPaddingSetter(val padding: Float) : Function1<BaseView, Unit> by {
    setPadding(it, horizontal = padding)
}
