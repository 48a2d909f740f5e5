package com.anchorfree.vpnsdk.vpnservice;

/** Stand-in (nothing here calls it) for the VPN SDK's remote call run on the VPN service. */
public class RemoteServiceCall implements Runnable {
    public RemoteServiceCall(com.anchorfree.vpnsdk.vpnservice.AFVpnService service, service.ServiceCall apply) {
    }

    @Override
    public void run() {
    }
}
