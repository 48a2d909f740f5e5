package session;

import android.os.Bundle;

import java.util.concurrent.Callable;

import com.anchorfree.vpnsdk.vpnservice.VpnSession;

import network.NetworkSnapshot;

import tracking.ConnectionAttemptId;

/**
 * Replaces the VPN SDK's step that writes the report of a start (app.sdk.VpnConnectionTask kind 1): the
 * duration runs from the attempt's start to now.
 */
public class StartReportCallable implements Callable<StartReport> {

    private final VpnSession session;
    private final Exception error;
    private final NetworkSnapshot snapshot;
    private final ConnectionAttemptId attemptId;
    private final Bundle extras;
    private final String reason;

    public StartReportCallable(VpnSession session, Exception error, NetworkSnapshot snapshot,
            ConnectionAttemptId attemptId, Bundle extras, String reason) {
        this.session = session;
        this.error = error;
        this.snapshot = snapshot;
        this.attemptId = attemptId;
        this.extras = extras;
        this.reason = reason;
    }

    @Override
    public StartReport call() {
        long started = attemptId == null ? 0L : attemptId.startTime;
        long duration = started > 0L ? Math.max(0L, System.currentTimeMillis() - started) : 0L;
        session.logger.debug(error, "Start report for %s: %s ms", reason, duration);
        return new StartReport(attemptId, reason, duration, error, snapshot, extras);
    }
}
