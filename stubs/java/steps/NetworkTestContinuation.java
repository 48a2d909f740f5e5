package steps;

import android.os.Bundle;

import bolts.Continuation;
import bolts.Task;

import com.anchorfree.vpnsdk.vpnservice.VpnSession;

import network.NetworkSnapshot;

import session.StartReport;

import tracking.ConnectionAttemptId;

/**
 * Replaces the VPN SDK's step after the network test of a failed start (app.sdk.VpnConnectionTask kind 2):
 * the test's snapshot gives the probes, and the start details go to the session's report with the error.
 */
public class NetworkTestContinuation implements Continuation<NetworkSnapshot, Task<Void>> {

    private final VpnSession session;
    private final ConnectionAttemptId attemptId;
    private final Exception error;
    private final StartReport report;
    private final NetworkSnapshot before;
    private final Bundle extras;

    public NetworkTestContinuation(VpnSession session, ConnectionAttemptId attemptId, Exception error,
            StartReport report, NetworkSnapshot before, Bundle extras) {
        this.session = session;
        this.attemptId = attemptId;
        this.error = error;
        this.report = report;
        this.before = before;
        this.extras = extras;
    }

    @Override
    public Task<Void> then(Task<NetworkSnapshot> task) {
        NetworkSnapshot after = task.getResult();
        session.logger.debug(error, "Network tested after a failed start: %s", after);
        return session.reportStartDetails(report, after == null ? null : after.probes, attemptId, before, extras,
                after, error);
    }
}
