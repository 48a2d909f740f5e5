package session;

import java.util.HashMap;
import java.util.Map;

/** Replaces the VPN SDK's tracking data of a collector: an event and its parameters, sent as JSON. */
public class TrackingData {
    public final String event;
    public final Map<String, String> params;
    public final long time;

    public TrackingData(String event, Map<String, String> params) {
        this.event = event;
        this.params = new HashMap<>(params);
        this.time = System.currentTimeMillis();
    }
}
