/*
 * Runs one of three unrelated jobs, chosen by which constructor built the task. Mode 0 writes a
 * transport list as JSON under a fixed key and notifies store listeners. Mode 1 loads a logger
 * level from key-value settings into a log-level store. Mode 2 queries a binder's transport hub
 * with a name and returns the answer. owner and payload are plain Objects that call() casts back,
 * so each constructor's argument types must match the casts of its mode.
 */
package app.tasks;

import java.util.List;
import java.util.concurrent.Callable;

public final class ConfigTask implements Callable {

    /**
     * Set only by the constructors: 0 for transports, 1 for the logger level, 2 for the hub
     * lookup.
     */
    public final int mode;

    public final Object owner;
    public final Object payload;

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                // Persist the transport list
                com.anchorfree.sdk.ConfigStore ws = (com.anchorfree.sdk.ConfigStore) this.owner;
                List transports = (List) this.payload;
                String value = ws.gson.toJson(transports);
                com.anchorfree.sdk.PrefsStorage.PrefsEditor prefsEditor = (com.anchorfree.sdk.PrefsStorage.PrefsEditor) ws.storage.edit();
                prefsEditor.putString("sdk:config:extra:transports", value);
                prefsEditor.apply();
                ws.notifyListeners();
                return null;
            }
            case 1: {
                // Read the stored logger level, defaulting to 7
                logging.LogLevelStore hydra = (logging.LogLevelStore) this.owner;
                com.anchorfree.sdk.KeyValueStorage settings = (com.anchorfree.sdk.KeyValueStorage) this.payload;
                // getLong yields a long that is narrowed to int. When the key is absent, the
                // default 7 is stored.
                hydra.aUx = (int) settings.getLong("unified:LOGGER:level", 7L);
                return null;
            }
            default: {
                com.anchorfree.vpnsdk.vpnservice.VpnServiceBinder data = (com.anchorfree.vpnsdk.vpnservice.VpnServiceBinder) this.owner;
                String name = (String) this.payload;
                com.anchorfree.vpnsdk.vpnservice.TransportHub remote = data.nuY.transportHub;
                // This is the only branch that returns a value; modes 0 and 1 return null.
                return remote.AUZ(name);
            }
        }
    }

    public ConfigTask(com.anchorfree.sdk.ConfigStore ws, List transports) {
        this.mode = 0;
        this.owner = ws;
        this.payload = transports;
    }

    public ConfigTask(com.anchorfree.vpnsdk.vpnservice.VpnServiceBinder data, String name) {
        this.mode = 2;
        this.owner = data;
        this.payload = name;
    }

    /**
     * Although declared last, this constructor sets mode 1, so call() takes the logger-level
     * branch.
     */
    public ConfigTask(logging.LogLevelStore hydra, com.anchorfree.sdk.KeyValueStorage settings) {
        this.mode = 1;
        this.owner = hydra;
        this.payload = settings;
    }
}
