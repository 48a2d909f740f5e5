package com.anchorfree.sdk;

import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import app.service.ConnectionLauncher;
import app.tasks.BackgroundTask2;
import app.tasks.SdkCallableTask;
import app.model.VpnProtocol;
import app.tasks.TransportConfig;
import app.tasks.TransportsLoader;

import bolts.CancellationToken;
import bolts.CancellationTokenSource;
import bolts.Task;
import bolts.TaskCompletionSource;

import callbacks.ServiceCallback;

import client.VpnController;

import com.anchorfree.vpnsdk.vpnservice.StartVPNServiceShadowActivity;
import com.anchorfree.vpnsdk.vpnservice.cOC_2;
import com.google.gson.Gson;

import control.StartConfig;

import data.ConnectionRequest;

import di.DependencyRegistry;

import errors.VpnConnection;

import java.util.ArrayList;
import java.util.List;

import logging.EventLogger;

import meldetor.LruServerSelector;

import response.ConnectResult;

import servers.Server;
import servers.ServerPool;

import tracking.SessionInfo;

import transport.Transport;

import vpn.control.TrafficStats;

/**
 * Replaces the VPN SDK's VPN controller. A start (aux) stores itself as the last start, logs in when needed (then
 * refreshes the carrier's remote config through RemoteConfigLoader, beside the start), waits for the VPN permission
 * (StartVPNServiceShadowActivity) when the system asks for it, runs the captive portal
 * pre-check and asks the credentials provider for credentials for the session's country (both through
 * app.service.ConnectionLauncher; the provider asks the partner client), picks the server (meldetor.LruServerSelector), starts the
 * transport registered under the session's transport name and moves the core's state CONNECTING_CREDENTIALS
 * -> CONNECTING_VPN -> CONNECTED; an error returns it to IDLE. A stop (Aux) takes it to IDLE and reports
 * the connection end with the stop's reason (app.tasks.BackgroundTask2 through the core's tracker).
 */
public class AUF_2 implements VpnController {

    public static final EventLogger AUK = new EventLogger("VpnController");

    /** The client info of this controller's partner API client. */
    public final com.anchorfree.partner.api.ClientInfo aux;
    /** Builds the Bundle a start hands to the VPN service. */
    public final StartFieldsBuilder AUZ = new StartFieldsBuilder();
    /** The scheduler holder that UnifiedSdkInitProvider registered; its aux reaches the VPN service. */
    public final cOm6_2 Aux;
    /** The SDK config store that UnifiedSdkInitProvider registered; its Aux runs the session preparation. */
    public final COMJ_2 AuN;

    private final AUK_2 backend;
    private final LruServerSelector selector = new LruServerSelector();
    private Transport transport;
    private SessionInfo session;

    public AUF_2(AUK_2 backend) {
        this.backend = backend;
        this.aux = backend.AuN.config.clientInfo;
        this.Aux = di.DependencyRegistry.getInstance().get(cOm6_2.class, null);
        this.AuN = di.DependencyRegistry.getInstance().get(COMJ_2.class, null);
    }

    /** The credentials of this controller's client: aUx.aux.aUx(callback) (app.vpn.async.TaskDispatcher kind 2). */
    public final Credentials aUx = new Credentials();
    /** Where the callbacks of a start made through app.vpn.async.TaskDispatcher kind 2 run. */
    public final java.util.concurrent.Executor auX = comL_2.CoY;

    /** The credentials of the client. */
    public class Credentials {
        public final CredentialsSource aux = new CredentialsSource();
    }

    /** Hands out the client's stored credentials. */
    public class CredentialsSource {
        /** Gives callback the stored credentials of the carrier when they have not expired, else null. */
        public void aUx(ServiceCallback<ConnectResult> callback) {
            COR_2 store = backend.aUM;
            callback.onStateChanged(store.fetchCredentials(aux.getCarrierId()));
        }
    }

    private static VpnProtocol protocol(String transport) {
        switch (transport) {
            case "openvpn_tcp":
                return VpnProtocol.OPENVPN_TCP;
            case "openvpn_udp":
                return VpnProtocol.OPENVPN_UDP;
            default:
                return VpnProtocol.HYDRA_TCP;
        }
    }

    /** Starts a session as config says; callback is told on the main thread. */
    public void aux(SessionConfig config, ServiceCallback callback) {
        comL_2 sdk = comL_2.aUx();
        Task.call(new SdkCallableTask(sdk.AUK, config, backend.AuN.config.clientInfo), sdk.AUK.Aux);
        sdk.setState(cOC_2.CONNECTING_CREDENTIALS);
        Task<?> login = backend.token().isEmpty()
                ? backend.login(new ConnectionRequest("anonymous", null)) : Task.forResult(null);
        ConnectionLauncher launcher = new ConnectionLauncher(sdk.context, null);
        Bundle extras = new Bundle();
        extras.putString("partner_carrier", backend.AuN.config.clientInfo.getCarrierId());
        extras.putString("server_protocol", protocol(config.getTransport()).value);
        CancellationToken token = new CancellationTokenSource().getToken();
        // Beside the start, the carrier's remote config is asked for again once older than its cache time.
        login.onSuccessTask(task -> DependencyRegistry.getInstance().get(RemoteConfigLoader.class,
                java.util.Collections.singletonMap("client", aux)).load(RemoteConfigRepository.CACHE_TIME), comL_2.coU);
        login.onSuccessTask(task -> permission(sdk), comL_2.coU)
                .onSuccessTask(task -> launcher.start(extras, token), comL_2.coU)
                .onSuccessTask(task -> launcher.connect(sdk.context, config.getLocation(), config.getReason(),
                        sdk.broadcaster.connectionState.session, new StartConfig(config.getLocation(), config.getReason()),
                        extras, false, token), comL_2.coU).onSuccess(task -> {
            ConnectResult credentials = new Gson().fromJson(task.getResult().vpnParams, ConnectResult.class);
            sdk.setState(cOC_2.CONNECTING_VPN);
            List<Server> servers = new ArrayList<>();
            for (vpn.control.ConnectionInfo info : credentials.getServers()) {
                servers.add(new Server(info));
            }
            Transport tunnel = transport(sdk, config.getTransport());
            tunnel.start(selector.select(new ServerPool(servers)), credentials);
            transport = tunnel;
            sdk.session.auX = config;
            sdk.session.credentials = credentials;
            sdk.session.aUM = config.getTransport();
            sdk.session.AUK = backend.AuN.config.clientInfo;
            sdk.session.Aux = backend.AuN.config.clientInfo.getCarrierId();
            SessionInfo info = new SessionInfo();
            info.sessionId = sdk.broadcaster.connectionState.session.id;
            info.startTime = System.currentTimeMillis();
            info.serverDomain = tunnel.server().getName();
            info.serverIp = tunnel.server().info.getFirstIp();
            info.protocol = config.getTransport();
            info.location = config.getLocation();
            info.carrier = backend.AuN.config.clientInfo.getCarrierId();
            session = info;
            sdk.setState(cOC_2.CONNECTED);
            return null;
        }, comL_2.coU).continueWith(task -> {
            if (task.isFaulted()) {
                AUK.error(task.getError(), "start failed");
                sdk.setState(cOC_2.IDLE);
                callback.onError(VpnConnection.cast(task.getError()));
            } else {
                callback.onComplete();
            }
            return null;
        }, comL_2.CoY);
    }

    /** Waits for the VPN permission when the system asks for it (CONNECTING_PERMISSIONS). */
    private static Task<Void> permission(comL_2 sdk) {
        if (VpnService.prepare(sdk.context) == null) {
            return Task.forResult(null);
        }
        sdk.setState(cOC_2.CONNECTING_PERMISSIONS);
        StartVPNServiceShadowActivity.NUT = new TaskCompletionSource<>();
        sdk.context.startActivity(new Intent(sdk.context, StartVPNServiceShadowActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return StartVPNServiceShadowActivity.NUT.getTask();
    }

    /** The transport that setupVpn registered under name. */
    private static Transport transport(comL_2 sdk, String name) throws Exception {
        List<TransportConfig> configs = sdk.AUK.read("sdk:config:extra:transports", new TransportsLoader(sdk.AUK).type);
        if (configs != null) {
            for (TransportConfig config : configs) {
                if (config.getName().equals(name)) {
                    return config.getTransport().create().create();
                }
            }
        }
        throw new VpnConnection("no transport " + name);
    }

    /** Stops the session for reason; callback is told on the main thread. */
    public void Aux(String reason, ServiceCallback callback) {
        comL_2 sdk = comL_2.aUx();
        AUK.debug(null, "stop: %s", reason);
        Task.call(() -> {
            if (transport != null) {
                transport.stop();
                transport = null;
                session.reason = reason;
                TrafficStats traffic = sdk.broadcaster.connectionState.trafficStats;
                new BackgroundTask2(sdk.tracker, session, traffic, null, session.location).call();
            }
            sdk.session.credentials = null;
            sdk.setState(cOC_2.IDLE);
            return null;
        }, comL_2.coU).continueWith(task -> {
            callback.onComplete();
            return null;
        }, comL_2.CoY);
    }

    /** Whether the VPN can start: setupVpn has registered its transports. */
    public void check(ServiceCallback<Boolean> callback) {
        comL_2 sdk = comL_2.aUx();
        List<TransportConfig> configs = sdk.AUK.read("sdk:config:extra:transports", new TransportsLoader(sdk.AUK).type);
        boolean ready = configs != null && !configs.isEmpty();
        comL_2.CoY.execute(() -> callback.onStateChanged(ready));
    }
}
