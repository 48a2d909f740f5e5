package com.anchorfree.vpnsdk.vpnservice.credentials;

/** Replaces the VPN SDK's credentials source type: what TransportConfig names for each transport. */
public interface aux_2 {
}
