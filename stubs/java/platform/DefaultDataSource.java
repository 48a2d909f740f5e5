package platform;

/** Replaces the VPN SDK's default data source over the stored settings. */
public class DefaultDataSource implements source.DataSource {
    public final com.anchorfree.sdk.StoredSettings settings;
    public final com.google.gson.Gson gson;
    public final com.anchorfree.sdk.ConnectionStateStore state;
    public final com.anchorfree.sdk.PrefsStorage storage;

    public DefaultDataSource(com.anchorfree.sdk.StoredSettings settings, com.google.gson.Gson gson, com.anchorfree.sdk.ConnectionStateStore state, com.anchorfree.sdk.PrefsStorage storage) {
        this.settings = settings;
        this.gson = gson;
        this.state = state;
        this.storage = storage;
    }
}
