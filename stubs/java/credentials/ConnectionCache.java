package credentials;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replaces the VPN SDK's cache of transport config texts (the Hydra config file read last, per transport
 * name), so that a load without a readable file reuses the last text.
 */
public class ConnectionCache {
    private final Map<String, String> configs = new ConcurrentHashMap<>();

    public void put(String transport, String config) {
        configs.put(transport, config);
    }

    /** The last config text of transport; null when none. */
    public String get(String transport) {
        return configs.get(transport);
    }
}
