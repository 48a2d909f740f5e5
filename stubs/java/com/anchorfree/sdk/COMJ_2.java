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
public class COMJ_2 {

    public final nuY_2 AUZ;
    public final Gson auX = new Gson();
    public final ExecutorService Aux;
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    public COMJ_2(ExecutorService executor, NuU_2 storage) {
        this.Aux = executor;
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
        ((NuU_2.AUZ_2) AUZ.aUx()).Aux("sdk:config:cnl:blocked-time", time).aux();
        AUZ();
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    /** The value stored under key, read back as type; null when none is stored. */
    public <T> T read(String key, Type type) {
        return auX.fromJson(AUZ.auX(key, null), type);
    }
}
