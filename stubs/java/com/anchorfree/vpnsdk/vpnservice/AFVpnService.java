package com.anchorfree.vpnsdk.vpnservice;

import android.net.VpnService;

/**
 * Replaces the VPN SDK's VpnService (a stand-in: no tunnel is opened). pRN looks up the services bound to it.
 */
public class AFVpnService extends VpnService {

    public final COX_2 pRN = new COX_2();
}
