package com.anchorfree.sdk;

/** Replaces the VPN SDK's tracking session: the delegate its events go to, when one is set. */
public class COK1_2 {
    public static final logging.EventLogger AUK = new logging.EventLogger("TrackingSession");

    public app.tracking.Tracker.Delegate aUM;

    /** A remote call handed to the session's service. */
    public interface aux_2 {
        void coU(r0.AUK_2 apply);
    }
}
