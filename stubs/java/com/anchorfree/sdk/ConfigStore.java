package com.anchorfree.sdk;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Replaces the VPN SDK's config store: the key-value storage the SDK settings are written to (by
 * app.tasks.ConnectionTask, ConfigTask, DeferredTask, ConfigPatchTask), the Gson they are written with and
 * the single thread the writes run on. notifyListeners() tells the listeners that a write finished.
 */
public class ConfigStore {

    public final KeyValueStorage storage;
    public final Gson gson = new Gson();
    /** The single thread (meldetor's switcher steps call this store sdk.VpnConfig). */
    public final ExecutorService executor;
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    public ConfigStore(ExecutorService executor, PrefsStorage storage) {
        this.executor = executor;
        this.storage = storage;
    }

    /** Tells the listeners that a write finished. */
    public void notifyListeners() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    /** Stores when a start was last blocked by the CNL list. */
    public void setCnlBlockedTime(long time) {
        ((PrefsStorage.PrefsEditor) storage.edit()).putLong("sdk:config:cnl:blocked-time", time).apply();
        notifyListeners();
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    /**
     * The client infos stored by app.tasks.ConnectionTask kind 0 ("sdk:config:extra:client:" + key, one per
     * configured client), read on the config thread.
     */
    public bolts.Task<List<com.anchorfree.partner.api.ClientInfo>> clientInfos() {
        return bolts.Task.call(() -> {
            List<com.anchorfree.partner.api.ClientInfo> infos = new java.util.ArrayList<>();
            if (storage instanceof PrefsStorage) {
                for (String key : new java.util.TreeSet<>(((PrefsStorage) storage).keys())) {
                    if (key.startsWith("sdk:config:extra:client:")) {
                        com.anchorfree.partner.api.ClientInfo info = read(key, com.anchorfree.partner.api.ClientInfo.class);
                        if (info != null) {
                            infos.add(info);
                        }
                    }
                }
            }
            return infos;
        }, executor);
    }

    /**
     * The session config of the last start (stored by app.tasks.SdkCallableTask kind 2 under
     * "sdk:config:last-start"), read on the config thread; null when nothing was started yet.
     */
    public bolts.Task<SessionConfig> lastStartConfig() {
        return bolts.Task.call(() -> read("sdk:config:last-start", SessionConfig.class), executor);
    }

    /** The value stored under key, read back as type; null when none is stored. */
    public <T> T read(String key, Type type) {
        return gson.fromJson(storage.getString(key, null), type);
    }
}
