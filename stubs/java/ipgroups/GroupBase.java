package ipgroups;

/** Stand-in (nothing here calls it) for the ipaddress library's group ranges. */
public final class GroupBase {
    private GroupBase() {
    }

    /** A range of a group. */
    public static final class Range {
    }
}
