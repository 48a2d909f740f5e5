/*
 * Gson fills both lists from the JSON keys ssid and domains, and a key missing from the JSON
 * leaves its list null.
 */
package app.tasks;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One entry of a carrier's CNL (captive network) list: the networks and domains it covers. */
public class MeasurementParams {
    @SerializedName("ssid")
    public List<String> ssid;
    @SerializedName("domains")
    public List<String> domains;
}
