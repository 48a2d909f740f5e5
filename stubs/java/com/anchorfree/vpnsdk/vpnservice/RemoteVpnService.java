package com.anchorfree.vpnsdk.vpnservice;

/**
 * Stand-in for the VPN SDK's remote VPN service interface: listener registration, and the stop that
 * app.vpn.async.SessionTask kind 8 calls with the binder's completion callback.
 */
public interface RemoteVpnService extends android.os.IInterface {
    /** Stops the VPN for reason; callback is told onComplete once stopped, else onError. */
    void t(String reason, app.connector.BinderStopCallback callback) throws android.os.RemoteException;

    /**
     * Starts the VPN for virtualLocation and reason (app.sdk.VpnConnectionTask kind 4); callback is told
     * coI2() once started, else X(error).
     */
    void t1(String virtualLocation, String reason, control.StartConfig connectionInfo, android.os.Bundle extras,
            RemoteCompletionCallback callback) throws android.os.RemoteException;

    void U(Object stateListener) throws android.os.RemoteException;

    void a1(Object trafficListener) throws android.os.RemoteException;

    void e(Object callbackListener) throws android.os.RemoteException;

    void K(Object errorListener) throws android.os.RemoteException;

    void I0(Object stateListener) throws android.os.RemoteException;

    void M0(Object trafficListener) throws android.os.RemoteException;

    void s(Object callbackListener) throws android.os.RemoteException;

    void lpt3(Object errorListener) throws android.os.RemoteException;

    VpnState getState() throws android.os.RemoteException;
}
