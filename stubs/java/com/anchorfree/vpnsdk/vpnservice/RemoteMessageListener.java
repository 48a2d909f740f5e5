package com.anchorfree.vpnsdk.vpnservice;

/** Replaces the VPN SDK's remote message listener of the VPN service. */
public interface RemoteMessageListener extends android.os.IInterface {
    void COX(String message) throws android.os.RemoteException;
}
