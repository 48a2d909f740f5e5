package com.anchorfree.vpnsdk.vpnservice;

import com.anchorfree.sdk.SdkCore;

import logging.EventLogger;

import transport.Transport;
import transport.TransportListener;

/**
 * Replaces the VPN SDK's VPN service session (also session.VpnSession in the sources; com.anchorfree.vpnsdk.vpnservice.VpnSessionBase and
 * app.service.MeldeTor are its bases): the running transport, its listener and the connection status. Its
 * state changes go to the SDK core, which tells the listeners. reportStart reports a start through
 * app.sdk.VpnConnectionTask.
 */
public class VpnSession extends com.anchorfree.vpnsdk.vpnservice.VpnSessionBase {

    public final EventLogger logger = new EventLogger("VpnSession");
    public final Status connectionStatus = new Status();
    public final TransportManager transportManager = new TransportManager();
    public Object transportCallback;
    public Transport transport;
    public TransportListener transportListener;

    /** The VPN service the session runs in (the same as AUZ). */
    public final android.app.Service vpnService;
    /** Where the session's reports run. */
    public final java.util.concurrent.ScheduledExecutorService executor;
    /** The params of the running start. */
    public final Settings settings = new Settings();

    public VpnSession(android.app.Service vpnService, java.util.concurrent.ScheduledExecutorService executor) {
        super(vpnService);
        this.vpnService = vpnService;
        this.executor = executor;
    }

    /** Reports that the VPN connected with params ("connection_start" to the SDK core's tracker); not when ct is cancelled. */
    public bolts.Task<Void> reportConnection(control.StartConfig params, bolts.CancellationToken ct) {
        if (ct != null && ct.isCancellationRequested()) {
            return bolts.Task.cancelled();
        }
        android.os.Bundle data = new android.os.Bundle();
        if (params != null) {
            data.putString("virtual_location", params.virtualLocation);
            data.putString("reason", params.reason);
        }
        track("connection_start", data);
        return bolts.Task.forResult(null);
    }

    /**
     * Reports the details of a start ("connection_start_detailed"): its report, the network probes, the
     * attempt, the network before and after the start, and the start's error (none when it succeeded).
     */
    public bolts.Task<Void> reportStartDetails(session.StartReport report, java.util.List<probe.ProbeResult> probes,
            tracking.ConnectionAttemptId attemptId, network.NetworkSnapshot before, android.os.Bundle extras,
            network.NetworkSnapshot after, Exception error) {
        android.os.Bundle data = new android.os.Bundle(extras == null ? new android.os.Bundle() : extras);
        data.putString("caid", attemptId == null ? null : attemptId.id);
        if (report != null) {
            data.putLong("duration", report.duration);
            data.putString("reason", report.reason);
        }
        data.putInt("probes", probes == null ? 0 : probes.size());
        data.putString("network_before", before == null ? null : before.toString());
        data.putString("network_after", after == null ? null : after.toString());
        data.putString("error", error == null ? null : error.toString());
        track("connection_start_detailed", data);
        return bolts.Task.forResult(null);
    }

    /**
     * Reports a start that ended with startError (null when it succeeded), with the network snapshot taken
     * before it: app.sdk.VpnConnectionTask kind 1 writes the start report, kind 2 reports the connection and
     * then (kind 3) the details with the network after it, or after a failure tests the network and reports
     * the details with the error (steps.NetworkTestContinuation).
     */
    @SuppressWarnings("unchecked")
    public bolts.Task<Object> reportStart(bolts.Task<network.NetworkSnapshot> before, String reason,
            tracking.ConnectionAttemptId attemptId, android.os.Bundle extras, Exception startError,
            bolts.CancellationToken ct) {
        return before.onSuccessTask(new app.sdk.VpnConnectionTask(this, reason, attemptId, extras, startError), executor)
                .onSuccessTask(new app.sdk.VpnConnectionTask(this, startError, attemptId, extras, ct), executor);
    }

    private void track(String event, android.os.Bundle data) {
        SdkCore sdk = SdkCore.getInstance();
        if (sdk != null) {
            sdk.events.aux(event, data, "internal", tracked -> logger.debug(null, "tracked %s", event));
        } else {
            logger.debug(null, "no SDK core: %s not tracked", event);
        }
    }

    /** The params of the running start. */
    public static class Settings {
        public volatile control.StartConfig connectionParams;
    }

    public void setState(VpnState state, boolean force) {
        SdkCore sdk = SdkCore.getInstance();
        if (force || sdk.state() != state) {
            sdk.setState(state);
        }
    }

    /** The server the session is connected to. */
    public static class Status {
        public vpn.control.ConnectionInfo connectionInfo;
    }
}
