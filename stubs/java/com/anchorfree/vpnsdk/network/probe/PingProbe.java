package com.anchorfree.vpnsdk.network.probe;

/**
 * Replaces the VPN SDK's ping probe of the network checks (host: the host it pings). CODE is its code in the probe reports; reading it
 * (app.tasks.ContinuationTask kind 10, app.tasks.MaintenanceTask kind 2) loads the class. It runs one ping at a
 * time with pingTool (activePingId, 0 when none); a ping that ended on its own leaves its pendingResult until
 * app.tasks.MaintenanceTask kind 2 reports it.
 */
public class PingProbe implements network.NetworkProbe {
    public static final int CODE = 2;
    /** How long a network check (start()) pings its host, in ms. */
    public static final long PING_MS = 1000;

    /** The host a network check pings. */
    public final String host;

    public final com.anchorfree.pingtool.PingTool pingTool = new com.anchorfree.pingtool.PingTool();
    public long activePingId;
    public com.anchorfree.pingtool.PingResult pendingResult;

    public PingProbe(String host) {
        this.host = host;
    }

    /** The network check (AFVpnService.AUF()): pings host until PING_MS have passed (app.network.probe.TimeoutTask), then reports the ping. */
    @Override
    public bolts.Task<probe.ProbeResult> start() {
        start(host);
        bolts.Task<Object> waited = bolts.Task.forResult(null).continueWithTask(
                new app.network.probe.TimeoutTask(System.currentTimeMillis() + PING_MS, null));
        return waited.continueWithTask(task -> stop()).onSuccess(task -> (probe.ProbeResult) task.getResult());
    }

    /** Starts pinging host, unless a ping runs already. */
    public synchronized void start(String host) {
        if (activePingId == 0L) {
            pendingResult = null;
            activePingId = pingTool.startPing(host);
        }
    }

    /** Stops the running ping, or takes the result of the ended one, as a probe result (app.tasks.MaintenanceTask kind 2). */
    public bolts.Task<Object> stop() {
        return bolts.Task.callInBackground(new app.tasks.MaintenanceTask(this));
    }

    /** The report's description of result: the packets answered and the mean round trip. */
    public static String describe(com.anchorfree.pingtool.PingResult result) {
        int loss = result.sent == 0 ? 100 : 100 * (result.sent - result.received) / result.sent;
        return String.format(java.util.Locale.US, "sent %d, received %d, loss %d%%, avg %.1f ms", result.sent,
                result.received, loss, result.averageRtt);
    }
}
