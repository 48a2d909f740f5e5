package network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import probe.ProbeResult;

/**
 * Replaces the VPN SDK's network snapshot of a start (also control.StateListener in the sources): the
 * results of the network checks (AFVpnService.AUF()) and when they were taken. app.sdk.VpnConnectionTask
 * reports one taken before and one after a start.
 */
public class NetworkSnapshot {

    public final List<ProbeResult> probes;
    public final long time;

    public NetworkSnapshot(List<ProbeResult> probes) {
        this.probes = Collections.unmodifiableList(new ArrayList<>(probes == null ? Collections.emptyList() : probes));
        this.time = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        int passed = 0;
        for (ProbeResult probe : probes) {
            if (probe.success) {
                passed++;
            }
        }
        return "NetworkSnapshot{probes=" + probes.size() + ", passed=" + passed + ", time=" + time + "}";
    }
}
