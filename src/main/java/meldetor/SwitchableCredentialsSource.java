/*
 * Fetches transport credentials in two asynchronous stages: a ConfigCallable runs on the config
 * store's own executor, then a DispatchTask, given this source plus the transport id, client info
 * and client key, runs on the injected executor and produces the task returned to the caller.
 */
package meldetor;

import logging.EventLogger;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.ClientKey;
import com.anchorfree.sdk.FallbackConfig;
import com.anchorfree.sdk.ConfigStore;
import com.anchorfree.vpnsdk.vpnservice.credentials.Credentials;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import bolts.Task;

import com.anchorfree.sdk.CredentialsCache;

import app.tasks.ConfigCallable;
import app.tasks.DispatchTask;

/**
 * Source of transport credentials.
 */
public class SwitchableCredentialsSource {
    public static final EventLogger LOG = new EventLogger("SwitchableCredentialsSource");
    public final ConfigStore vpnConfig;
    public final Executor executor;
    public final CredentialsCache store;
    public final Map<String, Credentials> credentialsByServer = new HashMap<>();

    /**
     * Not final, unlike the other collaborators, so it can be replaced after construction.
     */
    public FallbackConfig fallbackConfig;

    public SwitchableCredentialsSource(ConfigStore vpnConfig, Executor executor, CredentialsCache store, FallbackConfig fallbackConfig) {
        this.vpnConfig = vpnConfig;
        this.executor = executor;
        this.store = store;

        this.fallbackConfig = fallbackConfig;
    }

    public Task<TransportCredentials> fetchCredentials(String transportId, ClientInfo clientInfo, ClientKey clientKey) {
        // continueWithTask runs DispatchTask even when the first stage faults, so DispatchTask
        // sees that outcome; the null token means this chain is not cancellable from here.
        return Task.call(new ConfigCallable(vpnConfig, 1), vpnConfig.executor)
                .continueWithTask(
                        new DispatchTask(this, transportId, clientInfo, clientKey),
                        executor,
                        null);
    }
}
