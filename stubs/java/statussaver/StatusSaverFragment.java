package statussaver;

/** Stand-in (nothing here calls it) for a status saver library's list fragment. */
public class StatusSaverFragment {
    public static final int QUALITY = 0;
    public java.util.List<Object> items;
    public androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;

    public void loadItems() {
    }
}
