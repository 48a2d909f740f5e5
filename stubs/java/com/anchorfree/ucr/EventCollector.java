package com.anchorfree.ucr;

/** Replaces the VPN SDK's event collector: its settings storage (PrK), its trackers by name (prN), its name (prn), its local event log (nuY) and uploader (NuU). */
public class EventCollector {
    public final com.anchorfree.sdk.KeyValueStorage PrK;
    public final String prn;
    public final tracker.EventUploader NuU;

    public EventCollector(com.anchorfree.sdk.KeyValueStorage PrK, String prn, tracker.EventUploader NuU) {
        this.PrK = PrK;
        this.prn = prn;
        this.NuU = NuU;
    }

    public static final logging.EventLogger PrN = new logging.EventLogger("UnifiedCollector");

    public final java.util.Map<String, TrackerDelegates> prN = new java.util.HashMap<>();
    public final EventLog nuY = new EventLog();

    /** A tracker's delegates. */
    public static class TrackerDelegates {
        public final java.util.List<tracker.TrackerDelegate> Aux = new java.util.concurrent.CopyOnWriteArrayList<>();
    }

    /** The events the collector has seen. */
    public static class EventLog {
        public final java.util.List<android.os.Bundle> events = new java.util.concurrent.CopyOnWriteArrayList<>();

        public void aux(String collector, android.os.Bundle event) {
            events.add(event);
        }
    }
}
