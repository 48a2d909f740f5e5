/*
 * Runnable that starts a connection on the binder's service with the stored session, token,
 * config, extras and callback, and turns any failure into a StateMessage sent back through the
 * remote result callback.
 */
package vpn.control;

import android.os.Bundle;
import android.os.RemoteException;

import errors.VpnConnection;

public final class ConnectRunnable implements Runnable {

    public final com.anchorfree.vpnsdk.vpnservice.VpnServiceBinder service;
    public final String sessionId;
    public final String authToken;
    public final control.StartConfig connectionInfo;
    public final Bundle extras;
    public final callbacks.ServiceCallback callback;
    public final com.anchorfree.vpnsdk.vpnservice.RemoteCompletionCallback resultCallback;

    @Override
    public final void run() {
        com.anchorfree.vpnsdk.vpnservice.VpnServiceBinder service = this.service;
        // Catching Throwable means runtime errors from the start call are also reported to the
        // remote caller instead of escaping this runnable.
        try {
            service.nuY.coU(this.sessionId, this.authToken, false, this.connectionInfo, this.extras, this.callback);
        } catch (Throwable e) {
            try {
                service.nUH.aUx(e, "");
                this.resultCallback.X(new StateMessage(VpnConnection.cast(e)));
            } catch (RemoteException e2) {
                throw new RuntimeException(e);
            }
        }
    }

    public ConnectRunnable(com.anchorfree.vpnsdk.vpnservice.VpnServiceBinder service, String sessionId, String authToken, control.StartConfig connectionInfo, Bundle bundle, callbacks.ServiceCallback callback, com.anchorfree.vpnsdk.vpnservice.RemoteCompletionCallback resultCallback) {
        this.service = service;
        this.sessionId = sessionId;
        this.authToken = authToken;
        this.connectionInfo = connectionInfo;
        this.extras = bundle;
        this.callback = callback;
        this.resultCallback = resultCallback;
    }
}
