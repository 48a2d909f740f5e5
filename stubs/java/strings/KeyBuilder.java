package strings;

/** Replaces the VPN SDK's storage key helper. */
public final class KeyBuilder {
    private KeyBuilder() {
    }

    /** The key prefix:name. */
    public static String build(String prefix, String name) {
        return prefix + ":" + name;
    }
}
