package com.anchorfree.vpnsdk.vpnservice;

/**
 * Replaces the VPN SDK's holder (binder) of the running VPN service, which the service binds to the SDK client's
 * service.ServiceClient when it is created: NuU starts the VPN through the service's start chain
 * (vpn.control.ConnectRunnable); t1, the client's start, and t, its stop, run the session as the SDK core does
 * (partner login, VPN permission, credentials, server, transport) until that chain fetches credentials itself.
 */
public class CoY_2 extends android.os.Binder implements service.ServiceClient.Remote {

    public final AFVpnService nuY;
    public final logging.EventLogger nUH = new logging.EventLogger("RemoteVpn");

    public CoY_2(AFVpnService service) {
        this.nuY = service;
    }

    /**
     * Starts the VPN in the service for virtualLocation and reason (vpn.control.ConnectRunnable on the
     * service's executor); result is told the outcome: coI2() once started, X(error) when the start failed.
     */
    public void NuU(String virtualLocation, String reason, control.StartConfig connectionInfo, android.os.Bundle extras,
            AUZ_2 result) {
        callbacks.ServiceCallback callback = new callbacks.ServiceCallback() {
            @Override
            public void onComplete() {
                try {
                    result.coI2();
                } catch (android.os.RemoteException e) {
                    nUH.aUx(e, "start result not delivered");
                }
            }

            @Override
            public void onError(errors.VpnConnection error) {
                try {
                    result.X(new vpn.control.StateMessage(error));
                } catch (android.os.RemoteException e) {
                    nUH.aUx(e, "start error not delivered");
                }
            }
        };
        AFVpnService.coI2.execute(new vpn.control.ConnectRunnable(this, virtualLocation, reason, connectionInfo, extras,
                callback, result));
    }

    /** The VPN state, read on the service's executor (app.vpn.async.SettingsCallable kind 3). */
    @Override
    public cOC_2 getState() throws android.os.RemoteException {
        bolts.Task<Object> read = bolts.Task.call(new app.vpn.async.SettingsCallable(nuY), AFVpnService.coI2);
        try {
            read.waitForCompletion();
        } catch (InterruptedException e) {
            throw new android.os.RemoteException(e.toString());
        }
        return (cOC_2) read.getResult();
    }

    /** When the service was created (ms), read on the service's executor (app.vpn.async.SettingsCallable kind 4). */
    public long getCreated() throws InterruptedException {
        bolts.Task<Object> read = bolts.Task.call(new app.vpn.async.SettingsCallable(this), AFVpnService.coI2);
        read.waitForCompletion();
        return (Long) read.getResult();
    }

    /** Protects the socket behind descriptor from the VPN, then closes the descriptor (app.tasks.DeferredTask). */
    public boolean protect(android.os.ParcelFileDescriptor descriptor) throws Exception {
        return (Boolean) new app.tasks.DeferredTask(this, descriptor).call();
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    private final meldetor.LruServerSelector selector = new meldetor.LruServerSelector();
    private transport.Transport transport;
    private tracking.SessionInfo session;

    /**
     * Starts the session of the start fields ("params:session", "extra:client:info"): logs the client in when it has
     * no token (and asks for its remote config again once older than its cache time), waits for the VPN permission
     * when the system asks for it, runs the captive portal pre-check and asks
     * the credentials provider for credentials for the session's country (both through app.service.ConnectionLauncher),
     * picks the server (meldetor.LruServerSelector), starts the transport registered under the session's transport
     * name and moves the state CONNECTING_CREDENTIALS -> CONNECTING_VPN -> CONNECTED; an error returns it to IDLE.
     */
    @Override
    public void t1(String virtualLocation, String reason, control.StartConfig connectionInfo, android.os.Bundle extras,
            AUZ_2 result) {
        com.anchorfree.sdk.comL_2 sdk = com.anchorfree.sdk.comL_2.aUx();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        com.anchorfree.sdk.SessionConfig config = gson.fromJson(extras.getString("params:session"),
                com.anchorfree.sdk.SessionConfig.class);
        String carrier = gson.fromJson(extras.getString("extra:client:info"), com.anchorfree.partner.api.ClientInfo.class)
                .getCarrierId();
        com.anchorfree.sdk.AUK_2 backend = null;
        for (com.anchorfree.sdk.coMY_2 client : com.anchorfree.sdk.coMY_2.aux.values()) {
            if (client.getBackend().AuN.config.clientInfo.getCarrierId().equals(carrier)) {
                backend = client.getBackend();
            }
        }
        com.anchorfree.partner.api.ClientInfo clientInfo = backend.AuN.config.clientInfo;
        sdk.setState(cOC_2.CONNECTING_CREDENTIALS);
        bolts.Task<?> login = backend.token().isEmpty()
                ? backend.login(new data.ConnectionRequest("anonymous", null)) : bolts.Task.forResult(null);
        app.service.ConnectionLauncher launcher = new app.service.ConnectionLauncher(sdk.context, null);
        android.os.Bundle start = new android.os.Bundle();
        start.putString("partner_carrier", carrier);
        start.putString("server_protocol", protocol(config.getTransport()).value);
        bolts.CancellationToken token = new bolts.CancellationTokenSource().getToken();
        // Beside the start, the carrier's remote config is asked for again once older than its cache time.
        login.onSuccessTask(task -> di.DependencyRegistry.getInstance().get(com.anchorfree.sdk.RemoteConfigLoader.class,
                java.util.Collections.singletonMap("client", clientInfo)).load(com.anchorfree.sdk.RemoteConfigRepository.CACHE_TIME),
                com.anchorfree.sdk.comL_2.coU);
        login.onSuccessTask(task -> permission(sdk), com.anchorfree.sdk.comL_2.coU)
                .onSuccessTask(task -> launcher.start(start, token), com.anchorfree.sdk.comL_2.coU)
                .onSuccessTask(task -> launcher.connect(sdk.context, config.getLocation(), config.getReason(),
                        sdk.broadcaster.connectionState.session, new control.StartConfig(config.getLocation(), config.getReason()),
                        start, false, token), com.anchorfree.sdk.comL_2.coU).onSuccess(task -> {
            response.ConnectResult credentials = gson.fromJson(task.getResult().vpnParams, response.ConnectResult.class);
            sdk.setState(cOC_2.CONNECTING_VPN);
            java.util.List<servers.Server> servers = new java.util.ArrayList<>();
            for (vpn.control.ConnectionInfo info : credentials.getServers()) {
                servers.add(new servers.Server(info));
            }
            transport.Transport tunnel = transport(sdk, config.getTransport());
            tunnel.start(selector.select(new servers.ServerPool(servers)), credentials);
            transport = tunnel;
            sdk.session.auX = config;
            sdk.session.credentials = credentials;
            sdk.session.aUM = config.getTransport();
            sdk.session.AUK = clientInfo;
            sdk.session.Aux = carrier;
            tracking.SessionInfo info = new tracking.SessionInfo();
            info.sessionId = sdk.broadcaster.connectionState.session.id;
            info.startTime = System.currentTimeMillis();
            info.serverDomain = tunnel.server().getName();
            info.serverIp = tunnel.server().info.getFirstIp();
            info.protocol = config.getTransport();
            info.location = config.getLocation();
            info.carrier = carrier;
            session = info;
            sdk.setState(cOC_2.CONNECTED);
            return null;
        }, com.anchorfree.sdk.comL_2.coU).continueWith(task -> {
            if (task.isFaulted()) {
                nUH.error(task.getError(), "start failed");
                sdk.setState(cOC_2.IDLE);
                result.X(new vpn.control.StateMessage(errors.VpnConnection.cast(task.getError())));
            } else {
                result.coI2();
            }
            return null;
        });
    }

    private static app.model.VpnProtocol protocol(String transport) {
        switch (transport) {
            case "openvpn_tcp":
                return app.model.VpnProtocol.OPENVPN_TCP;
            case "openvpn_udp":
                return app.model.VpnProtocol.OPENVPN_UDP;
            default:
                return app.model.VpnProtocol.HYDRA_TCP;
        }
    }

    /** Waits for the VPN permission when the system asks for it (CONNECTING_PERMISSIONS). */
    private static bolts.Task<Void> permission(com.anchorfree.sdk.comL_2 sdk) {
        if (android.net.VpnService.prepare(sdk.context) == null) {
            return bolts.Task.forResult(null);
        }
        sdk.setState(cOC_2.CONNECTING_PERMISSIONS);
        StartVPNServiceShadowActivity.NUT = new bolts.TaskCompletionSource<>();
        sdk.context.startActivity(new android.content.Intent(sdk.context, StartVPNServiceShadowActivity.class)
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
        return StartVPNServiceShadowActivity.NUT.getTask();
    }

    /** The transport that setupVpn registered under name. */
    private static transport.Transport transport(com.anchorfree.sdk.comL_2 sdk, String name) throws Exception {
        java.util.List<app.tasks.TransportConfig> configs = sdk.AUK.read("sdk:config:extra:transports",
                new app.tasks.TransportsLoader(sdk.AUK).type);
        if (configs != null) {
            for (app.tasks.TransportConfig config : configs) {
                if (config.getName().equals(name)) {
                    return config.getTransport().create().create();
                }
            }
        }
        throw new errors.VpnConnection("no transport " + name);
    }

    /**
     * Stops the session for reason: the transport goes down, the connection end is reported with the reason
     * (app.tasks.BackgroundTask2 through the core's tracker) and the state goes to IDLE; callback is told then.
     */
    @Override
    public void t(String reason, app.connector.BinderStopCallback callback) {
        com.anchorfree.sdk.comL_2 sdk = com.anchorfree.sdk.comL_2.aUx();
        nUH.debug(null, "stop: %s", reason);
        bolts.Task.call(() -> {
            if (transport != null) {
                transport.stop();
                transport = null;
                session.reason = reason;
                vpn.control.TrafficStats traffic = sdk.broadcaster.connectionState.trafficStats;
                new app.tasks.BackgroundTask2(sdk.tracker, session, traffic, null, session.location).call();
            }
            sdk.session.credentials = null;
            sdk.setState(cOC_2.IDLE);
            return null;
        }, com.anchorfree.sdk.comL_2.coU).continueWith(task -> {
            if (task.isFaulted()) {
                callback.onError(errors.VpnConnection.cast(task.getError()));
            } else {
                callback.onComplete();
            }
            return null;
        });
    }

    /** The remote listeners of the state, traffic, messages and errors: U, a1, e, K add one, I0, M0, s, lpt3 remove it. */
    @Override
    public void U(Object stateListener) {
        listen(com.anchorfree.sdk.comL_2.aUx().broadcaster.stateCallbacks, stateListener, true);
    }

    @Override
    public void a1(Object trafficListener) {
        listen(com.anchorfree.sdk.comL_2.aUx().broadcaster.trafficCallbacks, trafficListener, true);
    }

    @Override
    public void e(Object callbackListener) {
        listen(com.anchorfree.sdk.comL_2.aUx().broadcaster.messageCallbacks, callbackListener, true);
    }

    @Override
    public void K(Object errorListener) {
        listen(com.anchorfree.sdk.comL_2.aUx().broadcaster.errorCallbacks, errorListener, true);
    }

    @Override
    public void I0(Object stateListener) {
        listen(com.anchorfree.sdk.comL_2.aUx().broadcaster.stateCallbacks, stateListener, false);
    }

    @Override
    public void M0(Object trafficListener) {
        listen(com.anchorfree.sdk.comL_2.aUx().broadcaster.trafficCallbacks, trafficListener, false);
    }

    @Override
    public void s(Object callbackListener) {
        listen(com.anchorfree.sdk.comL_2.aUx().broadcaster.messageCallbacks, callbackListener, false);
    }

    @Override
    public void lpt3(Object errorListener) {
        listen(com.anchorfree.sdk.comL_2.aUx().broadcaster.errorCallbacks, errorListener, false);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void listen(android.os.RemoteCallbackList list, Object listener, boolean add) {
        if (add) {
            list.register((android.os.IInterface) listener);
        } else {
            list.unregister((android.os.IInterface) listener);
        }
    }
}
