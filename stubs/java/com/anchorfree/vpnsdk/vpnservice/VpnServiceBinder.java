package com.anchorfree.vpnsdk.vpnservice;

/**
 * Replaces the VPN SDK's holder (binder) of the running VPN service, which the service binds to the SDK client's
 * service.ServiceClient when it is created: NuU starts the VPN through the service's start chain
 * (vpn.control.ConnectRunnable); t1, the client's start, is handed to it, and t, the client's stop, to the service
 * core's stop (VpnServiceCore.AUK).
 */
public class VpnServiceBinder extends android.os.Binder implements service.ServiceClient.Remote {

    public final AFVpnService nuY;
    public final logging.EventLogger nUH = new logging.EventLogger("RemoteVpn");

    public VpnServiceBinder(AFVpnService service) {
        this.nuY = service;
    }

    /**
     * Starts the VPN in the service for virtualLocation and reason (vpn.control.ConnectRunnable on the
     * service's executor); result is told the outcome: coI2() once started, X(error) when the start failed.
     */
    public void NuU(String virtualLocation, String reason, control.StartConfig connectionInfo, android.os.Bundle extras,
            RemoteCompletionCallback result) {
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
        AFVpnService.EXECUTOR.execute(new vpn.control.ConnectRunnable(this, virtualLocation, reason, connectionInfo, extras,
                callback, result));
    }

    /** The VPN state, read on the service's executor (app.vpn.async.SettingsCallable kind 3). */
    @Override
    public VpnState getState() throws android.os.RemoteException {
        bolts.Task<Object> read = bolts.Task.call(new app.vpn.async.SettingsCallable(nuY), AFVpnService.EXECUTOR);
        try {
            read.waitForCompletion();
        } catch (InterruptedException e) {
            throw new android.os.RemoteException(e.toString());
        }
        return (VpnState) read.getResult();
    }

    /** When the service was created (ms), read on the service's executor (app.vpn.async.SettingsCallable kind 4). */
    public long getCreated() throws InterruptedException {
        bolts.Task<Object> read = bolts.Task.call(new app.vpn.async.SettingsCallable(this), AFVpnService.EXECUTOR);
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

    /** The client's start (service.ServiceClient.Remote.start): the service's own start (NuU). */
    @Override
    public void t1(String virtualLocation, String reason, control.StartConfig connectionInfo, android.os.Bundle extras,
            RemoteCompletionCallback result) {
        NuU(virtualLocation, reason, connectionInfo, extras, result);
    }

    /** The client's stop for reason (app.vpn.async.SessionTask kind 8): the service's own stop (VpnServiceCore.AUK). */
    @Override
    public void t(String reason, app.connector.BinderStopCallback callback) {
        nuY.core().AUK(reason, callback, null, false);
    }

    /** The remote listeners of the state, traffic, messages and errors: U, a1, e, K add one, I0, M0, s, lpt3 remove it. */
    @Override
    public void U(Object stateListener) {
        listen(com.anchorfree.sdk.SdkCore.getInstance().broadcaster.stateCallbacks, stateListener, true);
    }

    @Override
    public void a1(Object trafficListener) {
        listen(com.anchorfree.sdk.SdkCore.getInstance().broadcaster.trafficCallbacks, trafficListener, true);
    }

    @Override
    public void e(Object callbackListener) {
        listen(com.anchorfree.sdk.SdkCore.getInstance().broadcaster.messageCallbacks, callbackListener, true);
    }

    @Override
    public void K(Object errorListener) {
        listen(com.anchorfree.sdk.SdkCore.getInstance().broadcaster.errorCallbacks, errorListener, true);
    }

    @Override
    public void I0(Object stateListener) {
        listen(com.anchorfree.sdk.SdkCore.getInstance().broadcaster.stateCallbacks, stateListener, false);
    }

    @Override
    public void M0(Object trafficListener) {
        listen(com.anchorfree.sdk.SdkCore.getInstance().broadcaster.trafficCallbacks, trafficListener, false);
    }

    @Override
    public void s(Object callbackListener) {
        listen(com.anchorfree.sdk.SdkCore.getInstance().broadcaster.messageCallbacks, callbackListener, false);
    }

    @Override
    public void lpt3(Object errorListener) {
        listen(com.anchorfree.sdk.SdkCore.getInstance().broadcaster.errorCallbacks, errorListener, false);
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
