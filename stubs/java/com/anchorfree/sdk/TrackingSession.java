package com.anchorfree.sdk;

/** Replaces the VPN SDK's tracking session: the delegate its events go to, when one is set. */
public class TrackingSession {
    public static final logging.EventLogger AUK = new logging.EventLogger("TrackingSession");

    public app.tracking.Tracker.Delegate aUM;

    /** The event tracker the session's events are sent to. */
    public com.anchorfree.ucr.EventTracker aux = new com.anchorfree.ucr.EventTracker();
    /** The VPN tracker that reports connection results. */
    public VpnTracker auX;
    /** The executor the reports run on. */
    public java.util.concurrent.Executor AuN = bolts.Task.BACKGROUND_EXECUTOR;
    /** The context tracker delegates are created with. */
    public android.content.Context Aux;
    /** The binding of the tracking session: its task ends with true once bound. */
    public final Binding aUx = new Binding();

    /** The binding of the tracking session. */
    public static class Binding {
        private final bolts.TaskCompletionSource<Boolean> bound = new bolts.TaskCompletionSource<>();

        /** The session is bound (true) or failed to bind (false); only the first call counts. */
        public void bound(boolean success) {
            bound.trySetResult(Boolean.valueOf(success));
        }

        /** Ends with whether the session is bound. */
        public bolts.Task<Boolean> aux() {
            return bound.getTask();
        }
    }

    /** A remote call handed to the session's service. */
    public interface RemoteCall {
        void coU(service.ServiceCall apply);
    }
}
