package com.anchorfree.vpnsdk.vpnservice;

/** Replaces the VPN SDK's holder (binder) of the running VPN service: NuU starts the VPN (vpn.control.ConnectRunnable). */
public class CoY_2 {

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
    public cOC_2 getState() throws InterruptedException {
        bolts.Task<Object> read = bolts.Task.call(new app.vpn.async.SettingsCallable(nuY), AFVpnService.coI2);
        read.waitForCompletion();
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
}
