package storage;

/** Replaces the VPN SDK's partner API client storage: its JSON converter and the key-value storage. */
public class StorageImpl implements StorageHolder {
    public final com.google.gson.Gson gson;
    public final com.anchorfree.sdk.KeyValueStorage storage;

    public StorageImpl(com.google.gson.Gson gson, com.anchorfree.sdk.KeyValueStorage storage) {
        this.gson = gson;
        this.storage = storage;
    }
}
