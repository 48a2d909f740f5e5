package com.anchorfree.vpnsdk.vpnservice;

/**
 * Replaces the VPN SDK's AIDL completion callback of a remote call into the VPN service (one process
 * here): coI2() when the call succeeded, X(error) when it failed.
 */
public interface RemoteCompletionCallback {

    /** The call succeeded. */
    void coI2() throws android.os.RemoteException;

    /** The call failed with error (vpn.control.StateMessage, also named ParcelableVpnException and vpn.control.AuN_2). */
    void X(vpn.control.StateMessage error) throws android.os.RemoteException;
}
