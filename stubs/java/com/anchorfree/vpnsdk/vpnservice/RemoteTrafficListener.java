package com.anchorfree.vpnsdk.vpnservice;

/** Replaces the VPN SDK's remote traffic listener of the VPN service. */
public interface RemoteTrafficListener extends android.os.IInterface {
    void cOP(long bytesRx, long bytesTx) throws android.os.RemoteException;
}
