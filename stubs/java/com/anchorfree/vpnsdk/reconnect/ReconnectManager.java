package com.anchorfree.vpnsdk.reconnect;

import com.anchorfree.sdk.SdkVpnController;
import com.anchorfree.sdk.SessionConfig;
import com.anchorfree.sdk.VpnClient;

import logging.EventLogger;

import params.StartParams;

/**
 * Replaces the VPN SDK's reconnect manager. coU keeps the start params of the last start; AUK starts the
 * VPN again with them (their connection info gives the country), for a reason ("m_system" for an
 * always-on start, app.vpn.async.SuspendTask kind 15) and a cause, through the client's VPN controller.
 */
public class ReconnectManager {

    public static final EventLogger LOG = new EventLogger("ReconnectManager");

    /** Read as cOP_2.cOm2.CoY by vpn.control.ReconnectStopStep and CompletionCallback: false while a reconnect may be scheduled. */
    public boolean CoY;
    private volatile params.StartParamsType lastParams;
    private volatile String lastReason;
    private volatile com.anchorfree.vpnsdk.reconnect.ReconnectCause lastCause;

    /** Keeps params as the last start's. */
    public void coU(params.StartParamsType params) {
        lastParams = params;
    }

    /** The last start's params; null before one. */
    public params.StartParamsType lastParams() {
        return lastParams;
    }

    /** The reason and cause of the last reconnect; null before one. */
    public String lastReason() {
        return lastReason;
    }

    public com.anchorfree.vpnsdk.reconnect.ReconnectCause lastCause() {
        return lastCause;
    }

    /** Starts the VPN again with params for reason; without force, not while the VPN is connected. */
    public void AUK(params.StartParamsType params, boolean force, String reason, com.anchorfree.vpnsdk.reconnect.ReconnectCause cause) {
        coU(params);
        lastReason = reason;
        lastCause = cause;
        StartParams start = (StartParams) params;
        if (!force && com.anchorfree.sdk.SdkCore.getInstance().state() == com.anchorfree.vpnsdk.vpnservice.VpnState.CONNECTED) {
            LOG.debug(null, "reconnect %s (%s) skipped: connected", reason, cause);
            return;
        }
        String country = start.connectionInfo != null ? start.connectionInfo.virtualLocation : start.packageName;
        SessionConfig.Builder builder = new SessionConfig.Builder().Aux(country == null ? "" : country);
        builder.AUZ = reason;
        SessionConfig config = builder.build();
        LOG.debug(null, "reconnect %s (%s) to %s", reason, cause, country);
        for (VpnClient client : VpnClient.aux.values()) {
            SdkVpnController controller = client.controller();
            controller.start(config, callback.ServiceCallback.INSTANCE);
            return;
        }
        LOG.debug(null, "reconnect %s: no client", reason);
    }
}
