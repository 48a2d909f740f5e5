package tracking;

/** Replaces the VPN SDK's connection tracker: network info and where the end events go. */
public class ConnectionTracker {
    public final logging.EventLogger logger;
    public final netinfo.NetworkInfoProvider networkInfo;
    public final Reporter reporter;

    public ConnectionTracker(logging.EventLogger logger, netinfo.NetworkInfoProvider networkInfo, Reporter reporter) {
        this.logger = logger;
        this.networkInfo = networkInfo;
        this.reporter = reporter;
    }

    /** Takes the finished sessions' events. */
    public interface Reporter {
        void report(ConnectionEndEvent event);
    }
}
