package com.anchorfree.vpnsdk.vpnservice;

/** Replaces the VPN SDK's remote state listener of the VPN service. */
public interface RemoteStateListener extends android.os.IInterface {
    void PrN(VpnState state) throws android.os.RemoteException;

    void com8(vpn.control.StateMessage message) throws android.os.RemoteException;
}
