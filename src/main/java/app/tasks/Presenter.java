/*
 * A plain holder of the collaborators a network probe presenter is built with. The constructor
 * only stores them; it does not start the probe, schedule work on the executor or read the config.
 */
package app.tasks;

/** The network probe presenter ComponentBinder creates: the parts it is given. */
public class Presenter {
    public final ProbeContext context;
    public final com.anchorfree.sdk.ConfigStore config;
    public final network.NetworkProbe probe;
    public final Router router;
    public final AppMarker marker;
    public final ProbeResultsUploader uploader;
    public final ConnectionTestHolder test;
    public final java.util.concurrent.ScheduledExecutorService executor;

    /**
     * Takes every part already built, and none of them is checked for null.
     */
    public Presenter(ProbeContext context, com.anchorfree.sdk.ConfigStore config, network.NetworkProbe probe, Router router,
            AppMarker marker, ProbeResultsUploader uploader, ConnectionTestHolder test,
            java.util.concurrent.ScheduledExecutorService executor) {
        this.context = context;
        this.config = config;
        this.probe = probe;
        this.router = router;
        this.marker = marker;
        this.uploader = uploader;
        this.test = test;
        this.executor = executor;
    }
}
