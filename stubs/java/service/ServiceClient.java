package service;

import android.os.Bundle;

import bolts.Task;
import bolts.TaskCompletionSource;

import callbacks.ServiceCallback;

import connection.ConnectionInfo;

import java.util.concurrent.Executor;

import logging.EventLogger;

/**
 * Replaces the VPN SDK's client of the VPN service (the sources also name it app.connector.VpnConnector):
 * it waits until the service is bound, runs the calls to it on executor and reports back on
 * callbackExecutor.
 */
public class ServiceClient {

    /** The bound VPN service (its AIDL interface, RemoteVpnService), as the client calls it. */
    public interface Remote extends com.anchorfree.vpnsdk.vpnservice.RemoteVpnService {
        /** Starts the VPN to country for reason (RemoteVpnService.t1); callback is told onComplete once connected, else onError. */
        default void start(String country, String reason, ConnectionInfo appPolicy, Bundle extras, ServiceCallback callback) {
            try {
                t1(country, reason, new control.StartConfig(country, reason), extras, new com.anchorfree.vpnsdk.vpnservice.RemoteCompletionCallback() {
                    @Override
                    public void coI2() {
                        callback.onComplete();
                    }

                    @Override
                    public void X(vpn.control.StateMessage error) {
                        callback.onError(error.error);
                    }
                });
            } catch (android.os.RemoteException e) {
                callback.onError(errors.VpnConnection.cast(e));
            }
        }
    }

    public final EventLogger logger = new EventLogger("ServiceClient");
    public final Executor executor;
    public final Executor callbackExecutor;
    private final TaskCompletionSource<Remote> bound = new TaskCompletionSource<>();

    public ServiceClient(Executor executor, Executor callbackExecutor) {
        this.executor = executor;
        this.callbackExecutor = callbackExecutor;
    }

    /**
     * The service is bound (vpnservice.AFVpnService, once created, binds its binder): the waiting calls run, and
     * the client listens to the service's states (U). Only the first binding counts.
     */
    public void bind(Remote service) {
        logger.debug(null, "service bound");
        if (bound.trySetResult(service)) {
            try {
                service.U(stateListener);
            } catch (android.os.RemoteException e) {
                logger.error(e, "state listener not registered");
            }
        }
    }

    /**
     * The client's remote listener of the service's states: an error the service tells
     * (app.service.StateBroadcaster.broadcastStartParams) is sent to the SDK's event listeners as an
     * app.tasks.StateParcelable, which app.tasks.SdkListener hands to each state listener's onError. The states
     * themselves are sent to them by the SDK core the service sets (com.anchorfree.sdk.SdkCore.setState).
     */
    private final com.anchorfree.vpnsdk.vpnservice.RemoteStateListener stateListener = new com.anchorfree.vpnsdk.vpnservice.RemoteStateListener() {
        private final android.os.Binder binder = new android.os.Binder();

        @Override
        public void PrN(com.anchorfree.vpnsdk.vpnservice.VpnState state) {
        }

        @Override
        public void com8(vpn.control.StateMessage message) {
            com.anchorfree.sdk.SdkCore.getInstance().eventListeners.send(new app.tasks.StateParcelable(message));
        }

        @Override
        public android.os.IBinder asBinder() {
            return binder;
        }
    };

    private android.content.Context context;
    private boolean binding;

    /** The client binds to the VPN service of context's app (vpnservice.AFVpnService) when a call first waits for it. */
    public void bindOnDemand(android.content.Context context) {
        this.context = context;
    }

    /** Completes with the bound service. */
    public synchronized Task<Remote> awaitBound() {
        if (context != null && !binding && !bound.getTask().isCompleted()) {
            binding = true;
            context.bindService(new android.content.Intent(context, com.anchorfree.vpnsdk.vpnservice.AFVpnService.class),
                    new android.content.ServiceConnection() {
                        @Override
                        public void onServiceConnected(android.content.ComponentName name, android.os.IBinder service) {
                            if (service instanceof Remote) {
                                bind((Remote) service);
                            }
                        }

                        @Override
                        public void onServiceDisconnected(android.content.ComponentName name) {
                            logger.debug(null, "service disconnected");
                        }
                    }, android.content.Context.BIND_AUTO_CREATE);
        }
        return bound.getTask();
    }

    /** Starts as request says once the service is bound (app.connector.ConnectRequest tells its completion). */
    public void submit(app.connector.ConnectRequest request) {
        awaitBound().continueWith(request, executor);
    }

    /** Unlinks watch, which a stop call linked to the service's binder. */
    public void release(android.os.IBinder binder, android.os.IBinder.DeathRecipient watch) {
        if (binder != null) {
            try {
                binder.unlinkToDeath(watch, 0);
            } catch (java.util.NoSuchElementException e) {
                logger.debug(null, "stop watch was not linked");
            }
        }
    }
}
