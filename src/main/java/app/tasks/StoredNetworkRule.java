/*
 * A NetworkRule that holds the preferences storage and the key-value storage it is built with, and
 * has no behaviour of its own.
 */
package app.tasks;

/** The network rule kept in the SDK's storage. */
public class StoredNetworkRule implements NetworkRule {
    public final com.anchorfree.sdk.PrefsStorage prefs;
    public final com.anchorfree.sdk.KeyValueStorage storage;

    public StoredNetworkRule(com.anchorfree.sdk.PrefsStorage prefs, com.anchorfree.sdk.KeyValueStorage storage) {
        this.prefs = prefs;
        this.storage = storage;
    }
}
