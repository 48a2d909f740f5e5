package com.anchorfree.vpnsdk.vpnservice.config;

/** Replaces the VPN SDK's VPN config provider logger holder. */
public final class AUZ_2 {
    public static final logging.EventLogger auX = new logging.EventLogger("VpnConfig");

    private AUZ_2() {
    }
}
