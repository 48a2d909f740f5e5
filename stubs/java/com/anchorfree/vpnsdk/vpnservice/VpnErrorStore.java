package com.anchorfree.vpnsdk.vpnservice;

/** Replaces the VPN SDK's error store of the VPN service. */
public class VpnErrorStore {
    public static final logging.EventLogger AuN = new logging.EventLogger("VpnErrors");
    public final java.util.List<Throwable> Aux = new java.util.ArrayList<>();
}
