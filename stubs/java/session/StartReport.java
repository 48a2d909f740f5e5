package session;

import tracking.ConnectionAttemptId;

/**
 * Replaces the VPN SDK's report of a VPN start (also network.NetworkState in the sources): the attempt, its
 * reason, how long the start took, its error (none when it succeeded) and the network before it.
 */
public class StartReport {

    public final ConnectionAttemptId attemptId;
    public final String reason;
    public final long duration;
    public final Exception error;
    public final network.NetworkSnapshot network;
    public final android.os.Bundle extras;

    public StartReport(ConnectionAttemptId attemptId, String reason, long duration, Exception error,
            network.NetworkSnapshot network, android.os.Bundle extras) {
        this.attemptId = attemptId;
        this.reason = reason;
        this.duration = duration;
        this.error = error;
        this.network = network;
        this.extras = extras;
    }
}
