package remote;

/** Replaces the VPN SDK's remote tracker of the VPN process: it takes a collector's data as JSON. */
public interface RemoteTracker {
    void track(String collectorName, String json) throws android.os.RemoteException;

    /**
     * Tracks event with its data for a collector (app.sdk.VpnConnectionTask kind 0): the data, with the
     * event's name and the tracker key, go to track as JSON, then callback is told.
     */
    default void trackEvent(String event, android.os.Bundle data, String collectorName, String trackerKey, int attempt,
            com.anchorfree.ucr.RemoteTrackCallback callback) throws android.os.RemoteException {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("event", event);
            json.put("tracker", trackerKey);
            json.put("attempt", attempt);
            for (String key : data.keySet()) {
                json.put(key, org.json.JSONObject.wrap(data.get(key)));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        track(collectorName, json.toString());
        callback.aux(data);
    }
}
