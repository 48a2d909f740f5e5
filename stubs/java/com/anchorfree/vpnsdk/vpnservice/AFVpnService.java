package com.anchorfree.vpnsdk.vpnservice;

/**
 * Replaces the VPN SDK's VpnService (a stand-in: no tunnel is opened). transportHub looks up the services bound to it; foregroundState holds whether it goes to the foreground and with which notification.
 * Its binder (VpnServiceBinder) starts the VPN through vpn.control.ConnectRunnable and coU; core() runs the starts and stops; a start by the system (always-on) restarts with the stored params (vpn.control.VpnStateCallable 1, ServiceAction 0).
 */
public class AFVpnService extends android.net.VpnService {
    public static final java.util.concurrent.Executor EXECUTOR = bolts.Task.BACKGROUND_EXECUTOR;
    public final TransportHub transportHub = new TransportHub();
    public final Foreground foregroundState = new Foreground();
    public final logging.EventLogger logger = new logging.EventLogger("AFVpnService");
    public notification.NotificationHelper notificationHelper = new notification.NotificationHelper(this);
    public boolean foreground;
    /** The service's set-up (value; done at once unless a start replaces it): an always-on start (app.tasks.ContinuationTask kind 12) waits for it. */
    public final StartTask startTask = new StartTask();

    /** The service's VPN config (from config.VpnConfigProvider), gathered when the service is created (configTask). */
    public final com.anchorfree.vpnsdk.vpnservice.config.VpnConfigSource vpnConfig = new com.anchorfree.vpnsdk.vpnservice.config.VpnConfigSource(this);
    public volatile bolts.Task<Object> configTask;

    @Override
    public void onCreate() {
        super.onCreate();
        com.anchorfree.pingtool.PingService.service = this;
        // app.vpn.async.VpnCallbackTask kind 9 reads the config (app.vpn.async.SettingsCallable kind 5); no config loader is handed on.
        configTask = bolts.Task.forResult(null).continueWithTask(new app.vpn.async.VpnCallbackTask(vpnConfig, null), EXECUTOR);
        // Bound to the SDK client in this process: its waiting starts and stops run (service.ServiceClient.bind).
        com.anchorfree.sdk.SchedulerHolder client = di.DependencyRegistry.getInstance().get(com.anchorfree.sdk.SchedulerHolder.class, null);
        if (client != null) {
            client.aux.bind(binder);
        }
        android.net.ConnectivityManager connectivity = getSystemService(android.net.ConnectivityManager.class);
        if (connectivity != null) {
            connectivity.registerDefaultNetworkCallback(networkWatch);
        }
    }

    /** The service's network watch: the network going while the VPN is connected pauses it (VpnServiceCore.pause, "a_network"). */
    public final android.net.ConnectivityManager.NetworkCallback networkWatch =
            new android.net.ConnectivityManager.NetworkCallback() {
                @Override
                public void onLost(android.net.Network network) {
                    if (AUK() == VpnState.CONNECTED) {
                        core().pause("a_network");
                    }
                }
            };

    /** The system's VPN binding, else the binder the SDK client binds to (service.ServiceClient). */
    @Override
    public android.os.IBinder onBind(android.content.Intent intent) {
        android.os.IBinder system = super.onBind(intent);
        return system != null ? system : binder;
    }

    @Override
    public void onDestroy() {
        com.anchorfree.pingtool.PingService.service = null;
        android.net.ConnectivityManager connectivity = getSystemService(android.net.ConnectivityManager.class);
        if (connectivity != null) {
            connectivity.unregisterNetworkCallback(networkWatch);
        }
        super.onDestroy();
    }

    /**
     * The checks of the network run by AUF(): a GET of the captive portal check's URL (a setting, read when the
     * service is made) and a ping of its host.
     */
    public final java.util.List<network.NetworkProbe> probes = new java.util.concurrent.CopyOnWriteArrayList<>();

    {
        String url = new com.anchorfree.vpnsdk.vpnservice.credentials.DefaultCaptivePortalChecker().Aux;
        probes.add(new network.HttpProbe(url));
        probes.add(new com.anchorfree.vpnsdk.network.probe.PingProbe(android.net.Uri.parse(url).getHost()));
    }

    /**
     * Tests the network with each probe (app.network.probe.NetworkProbeReport): at most 10 s, then a snapshot
     * of the results (app.sdk.VpnConnectionTask reads it as the network after a start, and its
     * steps.NetworkTestContinuation reports its probes after a failed one).
     */
    public bolts.Task<network.NetworkSnapshot> AUF() throws android.os.RemoteException {
        return new app.network.probe.NetworkProbeReport(new java.util.ArrayList<>(probes)).collectResults()
                .onSuccess(task -> new network.NetworkSnapshot(task.getResult()));
    }

    /** Stores the start params for the always-on restart (vpn.control.ServiceAction 0 loads them). */
    public final app.service.StartParamsStore nuY = new app.service.StartParamsStore(this);
    /** The always-on restart (coM8) and the provider the service activates once (COm8). */
    public final AlwaysOn cOB1 = new AlwaysOn(this);
    /** The service's status: when it was created (aux) and its connection state (Aux). */
    public final Status PRn = new Status();
    /** The binder the service gives its clients. */
    public final VpnServiceBinder binder = new VpnServiceBinder(this);
    private VpnServiceCore core;

    /** The service core that runs the starts and stops; made at the first use. */
    public synchronized VpnServiceCore core() {
        if (core == null) {
            core = new VpnServiceCore(this);
            // The set-up is done: an always-on start (app.tasks.ContinuationTask kind 12) gets the reconnect manager.
            startTask.value = bolts.Task.forResult(core.reconnectManager);
        }
        return core;
    }

    /** The VPN state (vpn.control.VpnStateCallable 2, app.vpn.async.SettingsCallable 3). */
    public VpnState AUK() {
        com.anchorfree.sdk.SdkCore sdk = com.anchorfree.sdk.SdkCore.getInstance();
        return sdk != null ? sdk.state() : VpnState.IDLE;
    }

    /**
     * Starts the VPN for virtualLocation and reason (vpn.control.ConnectRunnable): once the last stop ends,
     * vpn.control.ReconnectStopStep runs the start chain, unless cancelled and a reconnect is scheduled;
     * callback is told the outcome.
     */
    public void coU(String virtualLocation, String reason, boolean cancelled, control.StartConfig connectionInfo,
            android.os.Bundle extras, callbacks.ServiceCallback callback) throws android.os.RemoteException {
        VpnServiceCore service = core();
        if (foregroundState.AUF == null) {
            // The foreground notification is the one the SDK shows while connecting; none without a NotificationConfig.
            com.anchorfree.sdk.StateNotificationManager.NotificationContent content;
            try {
                content = com.anchorfree.sdk.SdkCore.getInstance().notification(VpnState.CONNECTING_VPN);
            } catch (Exception e) {
                throw new android.os.RemoteException(e.toString());
            }
            foregroundState.CoY = content != null;
            foregroundState.AUF = content == null ? null : new config.NotificationConfig(content.channelId, content.title,
                    content.message, content.smallIcon);
        }
        bolts.Task<network.NetworkSnapshot> before = AUF();
        bolts.Task lastStop = service.stopResult instanceof bolts.Task ? (bolts.Task) service.stopResult : bolts.Task.forResult(null);
        bolts.Task<Object> start = lastStop.continueWithTask(new vpn.control.ReconnectStopStep(service, cancelled, callback,
                virtualLocation, reason, connectionInfo, extras), service.executor);
        service.CoM9 = start;
        // The start's chain (in CoM9 once the start ran, app.tasks.VpnContinuation 3) ends by leaving the foreground
        // (app.vpn.async.ConnectTask), which removes the notification: once it ended, the SDK shows its state's again.
        start.continueWithTask(task -> (bolts.Task<Object>) service.CoM9).continueWith(task -> {
            com.anchorfree.sdk.SdkCore.getInstance().renotify();
            return null;
        });
        // Once the start ends, the session reports it (app.sdk.VpnConnectionTask); a failed report is only logged.
        VpnSession session = (VpnSession) service.components.meldeTor;
        session.settings.connectionParams = connectionInfo;
        start.continueWithTask(task -> session.reportStart(before, reason, service.startState.startToken, extras, task.getError(), null))
                .continueWith(task -> {
                    if (task.isFaulted()) {
                        logger.error(task.getError(), "start report failed");
                    }
                    return null;
                });
    }

    @Override
    public int onStartCommand(android.content.Intent intent, int flags, int startId) {
        // Started by the system for always-on (no intent, or the VpnService action): restart with the stored params.
        if (intent == null || SERVICE_INTERFACE.equals(intent.getAction())) {
            core();
            bolts.Task.call(new vpn.control.VpnStateCallable(binder, 1), EXECUTOR).onSuccess(task -> {
                ((Runnable) task.getResult()).run();
                return null;
            });
        }
        return START_NOT_STICKY;
    }

    /** The always-on restart and the provider activated once (vpn.control.ServiceAction 0 and 1). */
    public static class AlwaysOn {
        /** Loads the stored start params and starts again with them. */
        public final Runnable coM8;
        /** The provider the service activates once; none unless set. */
        public volatile providers.ActivatableProvider COm8;

        public AlwaysOn(AFVpnService service) {
            this.coM8 = new vpn.control.ServiceAction(service, 0);
        }
    }

    /** The service's status. */
    public static class Status {
        /** When the service was created (ms). */
        public final long aux = System.currentTimeMillis();
        /** The connection state (traffic counters, state, session): the SDK core's when it is built. */
        public final app.service.ConnectionState Aux;

        public Status() {
            com.anchorfree.sdk.SdkCore sdk = com.anchorfree.sdk.SdkCore.getInstance();
            this.Aux = sdk != null ? sdk.broadcaster.connectionState : new app.service.ConnectionState();
        }
    }

    /** Marks the service as in the foreground. */
    public void AUZ() {
        foreground = true;
    }

    /** Whether the service goes to the foreground (CoY) and its notification (AUF). */
    public static class Foreground {
        public boolean CoY = true;
        public config.NotificationConfig AUF;
    }

    /** Holds the task of the service's set-up. */
    public static class StartTask {
        public volatile bolts.Task<?> value = bolts.Task.forResult(null);
    }
}
