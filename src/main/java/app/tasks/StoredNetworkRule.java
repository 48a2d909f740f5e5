package app.tasks;

/** The network rule kept in the SDK's storage. */
public class StoredNetworkRule implements NetworkRule {
    public final com.anchorfree.sdk.NuU_2 prefs;
    public final com.anchorfree.sdk.nuY_2 storage;

    public StoredNetworkRule(com.anchorfree.sdk.NuU_2 prefs, com.anchorfree.sdk.nuY_2 storage) {
        this.prefs = prefs;
        this.storage = storage;
    }
}
