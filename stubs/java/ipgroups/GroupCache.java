package ipgroups;

/** Stand-in (nothing here calls it) for the ipaddress library's group range cache. */
public final class GroupCache {
    public static final GroupBase.Range[][] RANGES = new GroupBase.Range[0][];

    private GroupCache() {
    }
}
