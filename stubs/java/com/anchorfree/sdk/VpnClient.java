package com.anchorfree.sdk;

import client.VpnController;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replaces the VPN SDK's client instance; aux holds the instances by name ("[vpnAccess]"). Its VPN
 * controller starts and stops sessions and checks the status; its backend is the partner API client.
 */
public abstract class VpnClient {

    public static final Map<String, VpnClient> aux = new ConcurrentHashMap<>();

    public abstract SdkVpnController controller();

    public abstract PartnerApiClient getBackend();

    public VpnController getVpn() {
        return controller();
    }

    public VpnController getTaskHandle() {
        return controller();
    }

    public SdkVpnController getStatusChecker() {
        return controller();
    }
}
