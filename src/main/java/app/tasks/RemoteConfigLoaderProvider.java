/*
 * A dependency registry provider that builds a new RemoteConfigLoader on every create call. The
 * loader gets the ClientInfo passed in the extras under "client", together with the config store
 * and key-value storage held here.
 */
package app.tasks;

import android.content.Context;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.RemoteConfigLoader;
import com.google.gson.Gson;

import di.DependencyRegistry;

import java.util.Map;

/** Makes the remote config loader for the client info given under "client". */
public class RemoteConfigLoaderProvider implements DependencyRegistry.Provider {
    public final Context context;
    public final com.anchorfree.sdk.ConfigStore config;
    public final Gson gson;
    public final com.anchorfree.sdk.KeyValueStorage storage;
    public final com.anchorfree.sdk.EventListenerRegistry listeners;

    public RemoteConfigLoaderProvider(Context context, com.anchorfree.sdk.ConfigStore config, Gson gson,
            com.anchorfree.sdk.KeyValueStorage storage, com.anchorfree.sdk.EventListenerRegistry listeners) {
        this.context = context;
        this.config = config;
        this.gson = gson;
        this.storage = storage;
        this.listeners = listeners;
    }

    @Override
    public Object create(Map<String, Object> extras) {
        // A missing "client" entry passes null on, and a value of any other type throws
        // ClassCastException.
        return new RemoteConfigLoader((ClientInfo) extras.get("client"), config, storage);
    }
}
