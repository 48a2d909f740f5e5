package com.anchorfree.ucr;

/** Replaces the VPN SDK's event tracker: it keeps each tracked event and tells its callback. */
public class EventTracker {
    public final java.util.List<android.os.Bundle> events = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The event trackers by collector name. */
    public static final java.util.Map<String, EventTracker> auX = new java.util.concurrent.ConcurrentHashMap<>();
    /** Serializes the data sent to a remote tracker. */
    public final com.google.gson.Gson AUZ = new com.google.gson.Gson();

    /** The collector name this tracker's events go to a remote tracker under. */
    public volatile String Aux = "default";

    /** Tracks event with its data; type names the event's kind. */
    public void aux(String event, android.os.Bundle data, String type, TrackedCallback callback) {
        data.putString("event", event);
        data.putString("type", type);
        events.add(data);
        callback.Aux(data);
    }

    /** Told of each tracked event. */
    public interface TrackedCallback {
        void Aux(android.os.Bundle data);
    }
}
