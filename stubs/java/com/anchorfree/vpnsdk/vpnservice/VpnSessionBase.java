package com.anchorfree.vpnsdk.vpnservice;

/**
 * Replaces the VPN SDK's VPN service session (also app.service.MeldeTor and session.VpnSession in the
 * sources): AUZ is the VPN service (com.anchorfree.vpnsdk.vpnservice.AFVpnService) the session runs in;
 * app.vpn.async.SuspendTask kind 12 runs the service's network checks through it.
 */
public class VpnSessionBase extends app.service.MeldeTor {

    public final android.app.Service AUZ;

    public VpnSessionBase(android.app.Service service) {
        super(service);
        this.AUZ = service;
    }
}
