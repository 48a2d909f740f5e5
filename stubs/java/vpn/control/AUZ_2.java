package vpn.control;

/**
 * Replaces the VPN SDK's first result of a connection attempt, the one a watchdog (app.tasks.l_2) waits
 * for: the attempt's id and when it started.
 */
public class AUZ_2 {

    public final String attemptId;
    public final long startedAt;

    public AUZ_2(String attemptId, long startedAt) {
        this.attemptId = attemptId;
        this.startedAt = startedAt;
    }
}
