package com.anchorfree.vpnsdk.vpnservice;

/** Replaces the VPN SDK's holder of the running VPN service. */
public class CoY_2 {

    public final AFVpnService nuY;

    public CoY_2(AFVpnService service) {
        this.nuY = service;
    }
}
