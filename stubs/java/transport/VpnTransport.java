package transport;

/** Stand-in for the VPN SDK's native transport of the service: a start brings it up unless cancelled, no packets. */
public class VpnTransport {
    public boolean up;

    public bolts.Task<Void> start(android.net.VpnService service, String reason, String extra,
            tracking.ConnectionAttemptId attempt, control.StartConfig info, android.os.Bundle extras,
            boolean restart, bolts.CancellationToken token) {
        if (token.isCancellationRequested()) {
            return bolts.Task.cancelled();
        }
        up = true;
        return bolts.Task.forResult(null);
    }

    public void stop() {
        up = false;
    }
}
