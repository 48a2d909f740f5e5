/*
 * Runs a set of network probes and sums up their results as JSON, ping output and a rounded
 * success rate. The constructor copies the probe list into a set. collectResults starts each probe
 * and hands the started tasks to a BackgroundTask. The static helpers then read the resulting
 * ProbeResult list.
 */
package app.network.probe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.tasks.BackgroundTask;
import network.NetworkProbe;
import probe.ProbeResult;

public class NetworkProbeReport {
    public final Set<NetworkProbe> probes;
    public final logging.EventLogger logger = new logging.EventLogger("NetworkFullProbe");

    public NetworkProbeReport(List<NetworkProbe> list) {
        // Probes that are equal under equals are kept once, and the list order is not kept.
        this.probes = new HashSet(list);
    }

    public static String toJson(List<ProbeResult> probeTaskList) {
        // An empty list gives an empty string rather than a JSON object. A list holding only
        // unsupported results gives an object with an empty array.
        if (probeTaskList.isEmpty()) {
            return "";
        }
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        for (ProbeResult result : probeTaskList) {
            if (result.supported) {
                array.put(result.toJson());
            }
        }
        try {
            json.put("network_availability_test", array);
        } catch (JSONException unused) {
        }
        return json.toString();
    }

    public static String getPingOutput(List<ProbeResult> probeTaskList) {
        ProbeResult next;
        Iterator<ProbeResult> it = probeTaskList.iterator();
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            // Only the first result named "ping command" counts; if it failed or none exists, the
            // output is empty.
            if ("ping command".equals(next.name)) {
                break;
            }
        }
        return (next == null || !next.success) ? "" : next.output;
    }

    public static float computeSuccessRate(List<ProbeResult> probeTaskList) {
        float successCount = 0.0f;
        int unsupportedCount = 0;
        for (ProbeResult result : probeTaskList) {
            if (result.supported) {
                if (result.success) {
                    successCount += 1.0f;
                }
            } else {
                unsupportedCount++;
            }
        }
        // Unsupported results are left out of the denominator. For example, 3 successes among 8
        // results with 1 unsupported gives 3/7 ≈ 0.4286, which rounds to 0.43. When every result
        // is unsupported, or the list is empty, successCount is returned, which is then 0.
        float successRate = probeTaskList.size() - unsupportedCount > 0 ? successCount / (probeTaskList.size() - unsupportedCount) : successCount;
        // Going through Float.toString rounds the float's short decimal form, 0.42857143, rather
        // than its exact binary value.
        BigDecimal bigDecimal = new BigDecimal(Float.toString(successRate));
        // rounding mode 4 is half-up
        return bigDecimal.setScale(2, 4).floatValue();
    }

    public bolts.Task<List<ProbeResult>> collectResults() {
        ArrayList arrayList = new ArrayList();
        for (NetworkProbe probe : this.probes) {
            // start is called on every probe here, before the background task runs.
            arrayList.add(probe.start());
        }
        return bolts.Task.call(new BackgroundTask(this, arrayList));
    }
}
