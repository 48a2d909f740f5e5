package com.anchorfree.vpnsdk.vpnservice;

/** Replaces the VPN SDK's remote error listener of the VPN service. */
public interface RemoteErrorListener extends android.os.IInterface {
}
