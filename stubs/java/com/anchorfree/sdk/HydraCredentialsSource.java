package com.anchorfree.sdk;

import com.anchorfree.vpnsdk.vpnservice.credentials.aux_2;

/** Replaces the VPN SDK's Hydra credentials source. */
public class HydraCredentialsSource implements aux_2 {
}
