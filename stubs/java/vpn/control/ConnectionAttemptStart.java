package vpn.control;

/**
 * Replaces the VPN SDK's first result of a connection attempt, the one a watchdog (app.tasks.ConnectWatchdog) waits
 * for: the attempt's id and when it started.
 */
public class ConnectionAttemptStart {

    public final String attemptId;
    public final long startedAt;

    public ConnectionAttemptStart(String attemptId, long startedAt) {
        this.attemptId = attemptId;
        this.startedAt = startedAt;
    }
}
