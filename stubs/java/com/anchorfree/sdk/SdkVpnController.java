package com.anchorfree.sdk;

import app.tasks.ContinuationTask;
import app.tasks.TransportConfig;
import app.tasks.TransportsLoader;
import app.vpn.async.SessionTask;
import app.vpn.async.SuspendTask;
import app.vpn.async.VpnCallbackTask;

import bolts.Task;

import callbacks.ServiceCallback;

import client.VpnController;

import java.util.List;

import logging.EventLogger;

import response.ConnectResult;

/**
 * Replaces the VPN SDK's VPN controller. A start checks the state, stores itself as the last start and
 * hands the session to the VPN service that is bound to the client (Aux.start); a stop hands the reason to
 * it. The service (vpnservice.VpnServiceBinder, its binder) runs them.
 */
public class SdkVpnController implements VpnController {

    public static final EventLogger AUK = new EventLogger("VpnController");

    /** The client info of this controller's partner API client. */
    public final com.anchorfree.partner.api.ClientInfo aux;
    /** Builds the Bundle a start hands to the VPN service. */
    public final StartFieldsBuilder AUZ = new StartFieldsBuilder();
    /** The scheduler holder that UnifiedSdkInitProvider registered; its aux reaches the VPN service. */
    public final SchedulerHolder Aux;
    /** The SDK config store that UnifiedSdkInitProvider registered; its Aux runs the session preparation. */
    public final ConfigStore AuN;

    private final PartnerApiClient backend;

    public SdkVpnController(PartnerApiClient backend) {
        this.backend = backend;
        this.aux = backend.AuN.config.clientInfo;
        this.Aux = di.DependencyRegistry.getInstance().get(SchedulerHolder.class, null);
        this.AuN = di.DependencyRegistry.getInstance().get(ConfigStore.class, null);
    }

    /** The credentials of this controller's client: aUx.aux.aUx(callback) (app.vpn.async.TaskDispatcher kind 2). */
    public final Credentials aUx = new Credentials();
    /** Where the callbacks of a start made through app.vpn.async.TaskDispatcher kind 2 run. */
    public final java.util.concurrent.Executor auX = SdkCore.UI_EXECUTOR;

    /** The credentials of the client. */
    public class Credentials {
        public final CredentialsSource aux = new CredentialsSource();
    }

    /** Hands out the client's stored credentials. */
    public class CredentialsSource {
        /** Gives callback the stored credentials of the carrier when they have not expired, else null. */
        public void aUx(ServiceCallback<ConnectResult> callback) {
            CredentialsCache store = backend.aUM;
            callback.onStateChanged(store.fetchCredentials(aux.getCarrierId()));
        }
    }

    /**
     * Starts a session as config says; callback is told on the main thread. The state must be IDLE or ERROR
     * (app.vpn.async.SuspendTask kind 2, else "Wrong state to call start"); then VpnCallbackTask kind 1 stores the
     * start and hands the start fields to the bound VPN service (VpnTaskRunner kind 1, VpnCallbackTask kind 7).
     */
    public void start(SessionConfig config, ServiceCallback callback) {
        Task.forResult(null).continueWithTask(new SuspendTask(this))
                .onSuccessTask(new VpnCallbackTask(this, config))
                .continueWith(new ContinuationTask(callback), SdkCore.UI_EXECUTOR);
    }

    /** Stops the session for reason in the bound VPN service (app.vpn.async.SessionTask kinds 2 and 8); callback is told on the main thread. */
    public void stop(String reason, ServiceCallback callback) {
        Task.forResult(null).continueWithTask(new SessionTask(this, reason))
                .continueWith(new ContinuationTask(callback), SdkCore.UI_EXECUTOR);
    }

    /** Whether the VPN can start: setupVpn has registered its transports. */
    public void check(ServiceCallback<Boolean> callback) {
        SdkCore sdk = SdkCore.getInstance();
        List<TransportConfig> configs = sdk.configStore.read("sdk:config:extra:transports", new TransportsLoader(sdk.configStore).getType());
        boolean ready = configs != null && !configs.isEmpty();
        SdkCore.UI_EXECUTOR.execute(() -> callback.onStateChanged(ready));
    }
}
