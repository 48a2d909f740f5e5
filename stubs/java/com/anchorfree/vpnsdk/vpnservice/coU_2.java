package com.anchorfree.vpnsdk.vpnservice;

/** Stand-in (nothing here calls it) for the VPN SDK's remote VPN service interface: listener registration. */
public interface coU_2 {
    void U(Object stateListener) throws android.os.RemoteException;

    void a1(Object trafficListener) throws android.os.RemoteException;

    void e(Object callbackListener) throws android.os.RemoteException;

    void K(Object errorListener) throws android.os.RemoteException;

    void I0(Object stateListener) throws android.os.RemoteException;

    void M0(Object trafficListener) throws android.os.RemoteException;

    void s(Object callbackListener) throws android.os.RemoteException;

    void lpt3(Object errorListener) throws android.os.RemoteException;

    cOC_2 getState() throws android.os.RemoteException;
}
