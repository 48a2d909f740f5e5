package tracking;

/**
 * Replaces the VPN SDK's connection tracker: network info and where the end events go; its logger, end-step
 * executor and credentials caches (credentialsStore) come from reporting.ConnectionState.
 */
public class ConnectionTracker extends reporting.ConnectionState {
    public final netinfo.NetworkInfoProvider networkInfo;
    public final Reporter reporter;

    public ConnectionTracker(logging.EventLogger logger, netinfo.NetworkInfoProvider networkInfo, Reporter reporter) {
        super(logger);
        this.networkInfo = networkInfo;
        this.reporter = reporter;
    }

    /** Takes the finished sessions' events. */
    public interface Reporter {
        void report(ConnectionEndEvent event);
    }
}
