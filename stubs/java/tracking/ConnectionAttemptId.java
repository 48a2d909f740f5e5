package tracking;

/** Replaces the VPN SDK's connection attempt id: the attempt id and when it began. */
public class ConnectionAttemptId {
    public final String id;
    public final long startTime;

    public ConnectionAttemptId(String id, long startTime) {
        this.id = id;
        this.startTime = startTime;
    }

    public static final ConnectionAttemptId NONE = new ConnectionAttemptId("", 0L);
}
