package reporting;

import bolts.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import logging.EventLogger;

/**
 * Replaces the VPN SDK's connection reporter as app.vpn.async.VpnCallbackTask kind 6 names it (also
 * recovery.RecoveryManager in the sources): the part of tracking.ConnectionTracker, which extends it, that ends
 * a connection: its logger, the executor the end steps run on and the credentials caches to clear.
 */
public class ConnectionState {
    public final EventLogger logger;
    /** Where the end-of-connection steps run (vpn.control.StopVpnStep, app.vpn.async.VpnCallbackTask kind 6). */
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ConnectionTracker");
        thread.setDaemon(true);
        return thread;
    });
    /** The credentials caches; cleared after a connection that ended with a VPN error. */
    public final CredentialsCaches credentialsStore = new CredentialsCaches();

    public ConnectionState(EventLogger logger) {
        this.logger = logger;
    }

    /** The credentials caches of all carriers (each sdk.CredentialsCache made). */
    public static class CredentialsCaches {
        /** Forgets the stored credentials of every carrier; the task ends when all are gone. */
        public Task<List<Void>> clear() {
            List<Task<Void>> tasks = new ArrayList<>();
            for (com.anchorfree.sdk.CredentialsCache cache : com.anchorfree.sdk.CredentialsCache.ALL) {
                tasks.add(Task.call(() -> {
                    cache.AUZ();
                    return null;
                }, Task.BACKGROUND_EXECUTOR));
            }
            return Task.whenAllResult(tasks);
        }
    }
}
