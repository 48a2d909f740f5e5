package app.ui.view

/**
 * Same padding on all four sides; a negative value changes nothing.
 */
class ViewPaddingSetter(val padding: Float):Function1<BaseView, Unit>by {
    setPadding(it, all = padding)
}
