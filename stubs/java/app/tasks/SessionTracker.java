package app.tasks;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.ConfigStore;
import com.anchorfree.sdk.RemoteConfigHolder;
import com.anchorfree.sdk.RemoteConfigLoader;
import com.anchorfree.sdk.KeyValueStorage;

import logging.EventLogger;

/**
 * Replaces the VPN SDK's session tracker's remote config loader: a RemoteConfigLoader whose config comes from
 * its owner's source (a RemoteConfigHolder) rather than from the partner API. ContinuationTask kind 6 fetches
 * it when asked to, and app.vpn.async.SuspendTask kind 5 stores it as for any loader.
 */
public class SessionTracker extends RemoteConfigLoader {
    public static final EventLogger LOG = new EventLogger("SessionTracker");

    public final RemoteConfigHolder owner;

    public SessionTracker(ClientInfo clientInfo, ConfigStore config, KeyValueStorage storage, RemoteConfigHolder owner) {
        super(clientInfo, config, storage);
        this.owner = owner;
    }
}
