package com.anchorfree.vpnsdk.vpnservice;

/**
 * Replaces the VPN SDK's VPN service core: the start state, the start params store, the start steps and the service they run in.
 * AUK stops the VPN through vpn.control.StopVpnStep, pause through its pause; components holds the VPN state, the stop's stored params and the session.
 */
public class VpnServiceCore {
    public final logging.EventLogger logger = new logging.EventLogger("VpnServiceCore");
    public final StartState startState = new StartState();
    public Object CoM9;
    /** The credentials of the current start (app.vpn.async.VpnCallbackTask kind 8); null before one. */
    public volatile connection.ConnectionResult coM8;
    public bolts.CancellationTokenSource startResult;
    /** Starts the connection: credentials from the credentials provider, then the transport (the same as credentialsProvider). */
    public final transport.VpnTransport transport;
    public Object stopResult;
    public final ParamsStore paramsStore;
    public final Switch pRN = new Switch();
    public final Switch PRN = new Switch();
    public AFVpnService service;
    /** The context the core runs in (contextHolder.aux): its service. */
    public final ContextHolder contextHolder;
    public final VpnErrorStore errorStore = new VpnErrorStore();
    /** The reconnect manager: it takes the start params of the running VPN. */
    public final com.anchorfree.vpnsdk.reconnect.ReconnectManager reconnectManager = new com.anchorfree.vpnsdk.reconnect.ReconnectManager();
    public final ParamsSink paramsSink = new ParamsSink();
    /** The VPN state (the SDK core's, when it is built), the stop's stored params and the service's executor. */
    public final app.service.ServiceComponents components;
    public final java.util.concurrent.Executor executor = bolts.Task.BACKGROUND_EXECUTOR;
    /** The client of the credentials provider (preload, app.vpn.async.VpnTaskRunner kind 7): transport. */
    public final provider.CredentialsProviderClient credentialsProvider;
    /** Runs the connect timeouts. */
    public final java.util.concurrent.ScheduledExecutorService prn =
            java.util.concurrent.Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread thread = new Thread(runnable, "VpnServiceCore-timer");
                thread.setDaemon(true);
                return thread;
            });
    /** The connection that is being made; null when none. */
    public volatile vpn.control.PendingConnect COK1;
    /** Told by the transport hub (paramsSink.NUT) when the transport connected or failed: it ends COK1. */
    public final TransportHub.Listener NUI = new TransportHub.Listener() {
        @Override
        public void onConnected(connection.ConnectionResult result) {
            vpn.control.PendingConnect pending = COK1;
            if (pending != null) {
                pending.connected(result);
            }
        }

        @Override
        public void onFailed(errors.VpnConnection error) {
            vpn.control.PendingConnect pending = COK1;
            if (pending != null && !pending.completion.getTask().isCompleted()) {
                pending.failed(error);
            } else if (startState.isStarting() || startState.isStarted()) {
                // The connection is lost (also before the start chain marked the start done, after CONNECTED):
                // the VPN stops after error, as after a failed start.
                AUZ(error, callbacks.CompletionListener.aux);
            }
        }
    };
    /** The core's listener of the transport hub (NUI), the one app.vpn.async.TaskDispatcher kind 16 unsubscribes. */
    public final TransportHub.Listener prN = NUI;
    /** The core's registered listeners, and the key its transport listener is registered under. */
    public final app.registry.ListenerRegistry COm8 = new app.registry.ListenerRegistry();
    public final app.registry.ListenerKey PrN = COm8.register("transport", prN);

    public VpnServiceCore(AFVpnService service) {
        this.service = service;
        this.transport = new transport.VpnTransport(service, this);
        this.credentialsProvider = transport;
        this.contextHolder = new ContextHolder(service);
        this.paramsStore = new ParamsStore(service);
        com.anchorfree.sdk.SdkCore sdk = com.anchorfree.sdk.SdkCore.getInstance();
        this.components = new app.service.ServiceComponents(sdk != null ? sdk.broadcaster.connectionState
                : new app.service.ConnectionState(), java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
                    Thread thread = new Thread(r, "VpnServiceCore");
                    thread.setDaemon(true);
                    return thread;
                }));
        this.components.meldeTor = new VpnSession(service, components.executor);
    }

    public void AuN(bolts.CancellationTokenSource result) {
        startResult = result;
    }

    /** Sets the VPN state; force tells the listeners even when it is unchanged. */
    public void Aux(VpnState state, boolean force) {
        com.anchorfree.sdk.SdkCore sdk = com.anchorfree.sdk.SdkCore.getInstance();
        if (force || sdk.state() != state) {
            sdk.setState(state);
        }
    }

    /**
     * Stops the VPN for reason after error and tells callback: vpn.control.StopVpnStep runs on the current
     * state with the running session (if any), so the session's end is tracked and, after a VPN error, the
     * stored credentials are cleared, before vpn.control.StopContinuation brings the VPN down. stopResult
     * holds the stop's task, which the next start waits for. The stop always tells the listeners (force).
     */
    public void AUK(String reason, callbacks.ServiceCallback callback, errors.VpnConnection error, boolean force) {
        logger.error(error, "stop: " + reason);
        bolts.Task<Object> stop = stop(reason, error, false);
        stop.continueWith(task -> {
            if (task.isFaulted()) {
                callback.onError(errors.VpnConnection.cast(task.getError()));
            } else {
                callback.onComplete();
            }
            return null;
        });
    }

    /**
     * A start failed with error (app.vpn.async.ConnectTask kind 7), or the connection was lost (NUI): the VPN
     * stops for "a_error"; once the stop is done the remote state listeners are told the error
     * (app.service.StateBroadcaster.broadcastStartParams), then callback.
     */
    public void AUZ(errors.VpnConnection error, callbacks.ServiceCallback callback) {
        AUK("a_error", new callbacks.ServiceCallback() {
            @Override
            public void onComplete() {
                failed();
            }

            @Override
            public void onError(errors.VpnConnection stopError) {
                failed();
            }

            private void failed() {
                com.anchorfree.sdk.SdkCore.getInstance().broadcaster.broadcastStartParams(error);
                callback.onError(error);
            }
        }, error, false);
    }

    /**
     * The network went while the VPN was connected (AFVpnService's network watch): the VPN stops for reason
     * through vpn.control.StopVpnStep's pause, so it ends PAUSED rather than IDLE, and the SDK client starts it
     * again once a network is back (com.anchorfree.sdk.ClientNetworkCallback). Only the core whose start runs or is done pauses.
     */
    public void pause(String reason) {
        if (startState.isStarting() || startState.isStarted()) {
            logger.debug(null, "pause: %s", reason);
            stop(reason, null, true);
        }
    }

    /**
     * The stop chain, which cancels the running start: StopVpnStep on the current state with the running session, whose end is tracked with
     * reason; stopResult holds it, for the next start to wait for.
     */
    private bolts.Task<Object> stop(String reason, errors.VpnConnection error, boolean fromPause) {
        if (startResult != null) {
            // A start still running ends cancelled (app.tasks.VpnContinuation 3 hands its steps the token).
            startResult.cancel();
        }
        tracking.SessionInfo running = startState.sessionInfo;
        if (running != null) {
            // The session's end is tracked with the stop's reason.
            running.reason = reason;
        }
        bolts.Task<tracking.SessionInfo> session = bolts.Task.forResult(running);
        bolts.Task<Object> stop = bolts.Task.forResult((Object) startState.getState())
                .continueWithTask(new vpn.control.StopVpnStep(this, fromPause, error, session, true, reason), executor);
        aUM(stop);
        return stop;
    }

    public void aUM(Object result) {
        stopResult = result;
    }

    /** Whether a start is running or done, and the token of the current start. */
    public static class StartState {
        private volatile boolean starting;
        private volatile boolean started;
        public tracking.ConnectionAttemptId startToken = tracking.ConnectionAttemptId.NONE;

        /** The VPN state. */
        public VpnState getState() {
            return com.anchorfree.sdk.SdkCore.getInstance().state();
        }

        public boolean isStarting() {
            return starting;
        }

        public boolean isStarted() {
            return started;
        }

        /**
         * The start is done with credentials: the running session is its token's, on their server (the first of
         * theirs), for their virtual location, with the protocol and carrier the credentials provider tracked.
         */
        public void markStarted(credentials.ConnectionResult credentials) {
            started = true;
            tracking.SessionInfo info = new tracking.SessionInfo();
            info.sessionId = startToken.id;
            info.startTime = System.currentTimeMillis();
            vpn.control.ConnectionInfo server = ((connection.ConnectionResult) credentials).connectionInfo;
            info.serverDomain = server.domain;
            info.serverIp = server.getFirstIp();
            info.location = credentials.connectionInfo.virtualLocation;
            info.protocol = credentials.trackingData.getString("server_protocol");
            info.carrier = credentials.trackingData.getString("partner_carrier");
            sessionInfo = info;
        }

        /** The running session, for the end event of its stop; null when none runs. */
        public volatile tracking.SessionInfo sessionInfo;

        /** The VPN stopped (vpn.control.StopContinuation): a new start may run. */
        public void markStopped() {
            starting = false;
            started = false;
            sessionInfo = null;
        }

        /** The start chain ended: a new start may run unless this one left the VPN started. */
        public void finishStart() {
            starting = false;
        }

        public void markStarting() {
            starting = true;
            startToken = new tracking.ConnectionAttemptId(java.util.UUID.randomUUID().toString(), System.currentTimeMillis());
            AUZ = startToken;
        }

        /** The token of the current start, as app.sdk.VpnConnectionTask reads it (the same as startToken). */
        public tracking.ConnectionAttemptId AUZ = tracking.ConnectionAttemptId.NONE;

        /** The VPN state, as app.sdk.VpnConnectionTask reads it (the same as getState()). */
        public VpnState aux() {
            return getState();
        }
    }

    /**
     * The start params store with the SDK's call names: aux creates the params of a start (createStartParams)
     * and aUx stores them for a restart (storeStartParams).
     */
    public static class ParamsStore extends app.service.StartParamsStore {
        public ParamsStore(android.content.Context context) {
            super(context);
        }

        public params.StartParams aux(String virtualLocation, String reason, control.StartConfig connectionInfo,
                android.os.Bundle extras, tracking.ConnectionAttemptId attemptId) {
            return createStartParams(virtualLocation, reason, connectionInfo, extras, attemptId);
        }

        public void aUx(params.StartParams startParams) {
            storeStartParams(startParams);
        }
    }

    /** Holds the context of the core. */
    public static class ContextHolder {
        public final android.content.Context aux;

        public ContextHolder(android.content.Context context) {
            this.aux = context;
        }
    }

    /** A part of the service that a restart may keep. */
    public static class Switch {
        public boolean enabled = true;
    }

    /** Takes the start params and the start extras in turn; CoY tells that no reconnect is scheduled. */
    public static class ParamsSink extends TransportHub {
        public boolean CoY;
        public final java.util.List<Object> received = new java.util.ArrayList<>();

        public void coU(params.StartParams params) {
            received.add(params);
        }

        public void COZ(android.os.Bundle extras) {
            received.add(extras);
        }
    }
}
