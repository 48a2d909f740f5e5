package layout;

/** Stand-in (nothing here calls it) for a list library's item layout. */
public class ItemLayout {
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }
}
