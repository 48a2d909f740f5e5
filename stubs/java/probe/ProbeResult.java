package probe;

import org.json.JSONException;
import org.json.JSONObject;

/** Replaces the VPN SDK's probe result: what one network probe found. */
public class ProbeResult {
    public final String name;
    public final String description;
    public final String output;
    public final boolean supported;
    public final boolean success;

    public ProbeResult(String name, String description, String output, boolean supported, boolean success) {
        this.name = name;
        this.description = description;
        this.output = output;
        this.supported = supported;
        this.success = success;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("description", description);
            json.put("output", output);
            json.put("success", success);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
