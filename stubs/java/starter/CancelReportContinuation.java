package starter;

/** Replaces the VPN SDK's report of a cancelled start: logs the network test with the start's error, which stays the result. */
public class CancelReportContinuation implements bolts.Continuation {
    public final VpnSession session;
    public final bolts.Task start;
    public final Exception error;

    public CancelReportContinuation(VpnSession session, ConnectionTimer timer, tracking.ConnectionAttemptId attempt,
            app.service.ConnectionState state, android.os.Bundle extras, bolts.Task start, Exception error) {
        this.session = session;
        this.start = start;
        this.error = error;
    }

    @Override
    public Object then(bolts.Task task) throws Exception {
        java.util.List results = task.isFaulted() ? java.util.Collections.emptyList() : (java.util.List) task.getResult();
        session.logger.info(error, "start cancelled, network: %s", app.network.probe.NetworkProbeReport.toJson(results));
        throw error;
    }
}
