package starter;

/** Replaces the VPN SDK's starter session: its logger, start timeout, network tester and executor. */
public class VpnSession {
    public final logging.EventLogger logger = new logging.EventLogger("VpnStarter");
    public final Config config = new Config();
    public app.network.probe.NetworkProbeReport networkTester;
    public java.util.concurrent.Executor executor = bolts.Task.BACKGROUND_EXECUTOR;

    public static class Config {
        public long timeout = 30000L;
    }
}
