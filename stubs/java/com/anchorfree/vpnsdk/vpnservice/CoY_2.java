package com.anchorfree.vpnsdk.vpnservice;

/** Replaces the VPN SDK's holder of the running VPN service. */
public class CoY_2 {

    public final AFVpnService nuY;

    public CoY_2(AFVpnService service) {
        this.nuY = service;
    }

    /** Protects the socket behind descriptor from the VPN, then closes the descriptor (app.tasks.DeferredTask). */
    public boolean protect(android.os.ParcelFileDescriptor descriptor) throws Exception {
        return (Boolean) new app.tasks.DeferredTask(this, descriptor).call();
    }
}
