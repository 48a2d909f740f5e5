package com.anchorfree.sdk;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Replaces the VPN SDK's config store: the key-value storage the SDK settings are written to (by
 * app.tasks.ConnectionTask, ConfigTask, DeferredTask, ConfigPatchTask), the Gson they are written with and
 * the single thread the writes run on. AUZ() tells the listeners that a write finished.
 */
public class ConfigStore {

    public final KeyValueStorage AUZ;
    public final Gson auX = new Gson();
    public final ExecutorService Aux;
    /** The same thread (the name meldetor's switcher steps use, which call this store sdk.VpnConfig). */
    public final ExecutorService executor;
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    public ConfigStore(ExecutorService executor, PrefsStorage storage) {
        this.Aux = executor;
        this.executor = executor;
        this.AUZ = storage;
    }

    /** Tells the listeners that a write finished. */
    public void AUZ() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    /** Stores when a start was last blocked by the CNL list. */
    public void auX(long time) {
        ((PrefsStorage.PrefsEditor) AUZ.edit()).putLong("sdk:config:cnl:blocked-time", time).apply();
        AUZ();
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    /**
     * The client infos stored by app.tasks.ConnectionTask kind 0 ("sdk:config:extra:client:" + key, one per
     * configured client), read on the config thread.
     */
    public bolts.Task<List<com.anchorfree.partner.api.ClientInfo>> aUx() {
        return bolts.Task.call(() -> {
            List<com.anchorfree.partner.api.ClientInfo> infos = new java.util.ArrayList<>();
            if (AUZ instanceof PrefsStorage) {
                for (String key : new java.util.TreeSet<>(((PrefsStorage) AUZ).keys())) {
                    if (key.startsWith("sdk:config:extra:client:")) {
                        com.anchorfree.partner.api.ClientInfo info = read(key, com.anchorfree.partner.api.ClientInfo.class);
                        if (info != null) {
                            infos.add(info);
                        }
                    }
                }
            }
            return infos;
        }, Aux);
    }

    /**
     * The session config of the last start (stored by app.tasks.SdkCallableTask kind 2 under
     * "sdk:config:last-start"), read on the config thread; null when nothing was started yet.
     */
    public bolts.Task<SessionConfig> Aux() {
        return bolts.Task.call(() -> read("sdk:config:last-start", SessionConfig.class), Aux);
    }

    /** The value stored under key, read back as type; null when none is stored. */
    public <T> T read(String key, Type type) {
        return auX.fromJson(AUZ.getString(key, null), type);
    }
}
