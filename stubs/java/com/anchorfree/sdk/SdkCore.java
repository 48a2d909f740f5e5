package com.anchorfree.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;

import app.service.ConnectionState;
import app.service.StateBroadcaster;
import app.tasks.ClientStateParcelable;
import app.tasks.CnlFileReader;
import app.tasks.IterableCursorSource;
import app.tasks.NetworkRuleMonitor;
import app.tasks.SdkCallableTask;
import app.tasks.UnifiedSdkInitProvider;
import app.tasks.WrapResultTask;

import bolts.Task;

import callbacks.StateListener;

import common.Source;

import di.DependencyRegistry;

import logging.EventLogger;

import tracking.ConnectionTracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.Executor;

/**
 * Replaces the VPN SDK's core, built by app.tasks.UnifiedSdkInitProvider from its dependency registry: the
 * config store, the event listener registry, the state listeners, the log level, the
 * current session and the VPN service's state (app.service.ConnectionState, IDLE until a connect, told to
 * remote listeners by app.service.StateBroadcaster and shown in the notification that setupVpn configured, which
 * SdkNotificationService posts).
 */
public class SdkCore {

    public static final EventLogger LOG = new EventLogger("UnifiedSdk");
    /** Where callbacks to the app run. */
    public static final Executor UI_EXECUTOR = Task.UI_THREAD_EXECUTOR;
    /** Where the SDK's own continuations run. */
    public static final Executor BACKGROUND_EXECUTOR = Task.BACKGROUND_EXECUTOR;

    public final Context context;
    public final ConfigStore configStore;
    public final EventListenerRegistry eventListeners;
    public final Collection<StateListener> stateListeners = new ArrayList<>();
    /** One state's notification after the other, so the last state's stays shown. */
    private final Executor notifier = java.util.concurrent.Executors.newSingleThreadExecutor();
    /** The binding to the notification service (SdkNotificationService) that shows the state's notification. */
    private final app.tasks.NotificationServiceBinder notificationService;
    public final logging.LogLevelStore logLevel;
    /** The VPN service's state and its remote listeners. */
    public final StateBroadcaster broadcaster = new StateBroadcaster(LOG, new ConnectionState());
    /** The event tracker the SDK reports to; the connection tracker reports the ended sessions to it. */
    public final com.anchorfree.ucr.EventTracker events = new com.anchorfree.ucr.EventTracker();
    public final ConnectionTracker tracker;
    /** The current session; its state is IDLE until a connect. */
    public final SdkSessionInfo.Builder session = new SdkSessionInfo.Builder();

    /** The VPN service as the client sees it: its state (aUx) and the last start's result (Aux). */
    public final Service AuN = new Service();
    /**
     * The last start's result (its extras hold the transport factories and credentials), set by the VPN service when
     * its transport is up (transport.VpnTransport); null before a start and after a stop.
     */
    public volatile connection.ConnectionResult startResult;

    public SdkCore(Context context) {
        this.context = context;
        this.notificationService = new app.tasks.NotificationServiceBinder(context);
        DependencyRegistry registry = DependencyRegistry.getInstance();
        this.configStore = registry.get(ConfigStore.class, null);
        this.eventListeners = registry.get(EventListenerRegistry.class, null);
        this.logLevel = new logging.LogLevelStore(registry.get(KeyValueStorage.class, null));
        NetworkRuleMonitor monitor = registry.get(NetworkRuleMonitor.class, null);
        this.tracker = new ConnectionTracker(LOG, monitor.networkInfo, event -> {
            Bundle data = new Bundle();
            data.putString("internal_extra_data", configStore.gson.toJson(event));
            events.aux("connection_end", data, "internal", IterableCursorSource.FIRST);
        });
    }

    /** The core that UnifiedSdkInitProvider built. */
    public static SdkCore getInstance() {
        return UnifiedSdkInitProvider.sdkInstance;
    }

    public com.anchorfree.vpnsdk.vpnservice.VpnState state() {
        return broadcaster.connectionState.getState();
    }

    /** Sets the VPN state and tells the listeners. */
    public void setState(com.anchorfree.vpnsdk.vpnservice.VpnState newState) {
        session.AUZ = newState;
        synchronized (broadcaster.connectionState) {
            if (newState == com.anchorfree.vpnsdk.vpnservice.VpnState.CONNECTING_CREDENTIALS) {
                broadcaster.connectionState.resetSession();
            }
            broadcaster.connectionState.state = newState;
        }
        broadcaster.broadcastState(newState);
        eventListeners.send(new ClientStateParcelable(newState));
        Task.call(() -> {
            notify(newState);
            return null;
        }, notifier);
    }

    /** Shows the notification of the current state again: the VPN service's leaving the foreground removed it. */
    public void renotify() {
        com.anchorfree.vpnsdk.vpnservice.VpnState state = state();
        Task.call(() -> {
            notify(state);
            return null;
        }, notifier);
    }

    /**
     * Shows the notification of state with the stored NotificationConfig, or removes it when idle, through the
     * SDK's steps (StateNotificationManager.show); waits for them, so the states' notifications are sent in order.
     */
    private void notify(com.anchorfree.vpnsdk.vpnservice.VpnState state) throws Exception {
        NotificationConfig config = state == com.anchorfree.vpnsdk.vpnservice.VpnState.IDLE ? null : config();
        notifications().show(state, Task.forResult(config)).waitForCompletion();
    }

    /** The notification of state made from the NotificationConfig that setupVpn stored; null when none is stored. */
    public StateNotificationManager.NotificationContent notification(com.anchorfree.vpnsdk.vpnservice.VpnState state) throws Exception {
        return (StateNotificationManager.NotificationContent) new SdkCallableTask(notifications(), state, config()).call();
    }

    /** The NotificationConfig that setupVpn stored; null when none is stored. */
    private NotificationConfig config() {
        String stored = configStore.storage.getString("sdk:config:extra:notification", null);
        if (stored == null) {
            return null;
        }
        byte[] bytes = Base64.decode(stored, 0);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        NotificationConfig config = parcel.readParcelable(NotificationConfig.class.getClassLoader());
        parcel.recycle();
        return config;
    }

    /** The notifications of the current session's carrier, sent to the notification service through one binding. */
    private StateNotificationManager notifications() {
        DependencyRegistry registry = DependencyRegistry.getInstance();
        CnlStateSource cnl = new CnlStateSource(registry.get(NetworkRuleMonitor.class, null),
                new CnlFileReader(new Source() { }, configStore.storage), session.Aux, BACKGROUND_EXECUTOR);
        return new StateNotificationManager(LOG, cnl, context, notificationService);
    }

    /** The VPN service's reads, as tasks (app.vpn.async.SuspendTask k8, TaskDispatcher k10). */
    public class Service {
        public Task<com.anchorfree.vpnsdk.vpnservice.VpnState> aUx() {
            return Task.forResult(state());
        }

        public Task<connection.ConnectionResult> Aux() {
            return Task.forResult(startResult);
        }
    }

    /**
     * The current session info: filled from the last start's result (app.vpn.async.SuspendTask kind 9) and the
     * service's state (kind 8).
     */
    @SuppressWarnings("unchecked")
    public Task<SdkSessionInfo> AUZ() {
        return AuN.Aux().continueWith(new app.vpn.async.SuspendTask(session), BACKGROUND_EXECUTOR)
                .continueWithTask(new app.vpn.async.SuspendTask(this), BACKGROUND_EXECUTOR).continueWith(WrapResultTask.INSTANCE, BACKGROUND_EXECUTOR);
    }
}
