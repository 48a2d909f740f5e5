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
    public final com.anchorfree.sdk.COMJ_2 config;
    public final Gson gson;
    public final com.anchorfree.sdk.nuY_2 storage;
    public final com.anchorfree.sdk.cOC_2 listeners;

    public RemoteConfigLoaderProvider(Context context, com.anchorfree.sdk.COMJ_2 config, Gson gson,
            com.anchorfree.sdk.nuY_2 storage, com.anchorfree.sdk.cOC_2 listeners) {
        this.context = context;
        this.config = config;
        this.gson = gson;
        this.storage = storage;
        this.listeners = listeners;
    }

    @Override
    public Object create(Map<String, Object> extras) {
        return new RemoteConfigLoader((ClientInfo) extras.get("client"), config, storage);
    }
}
