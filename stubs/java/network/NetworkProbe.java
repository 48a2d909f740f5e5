package network;

/** Replaces the VPN SDK's network probe: one check of the network, answered as a ProbeResult. */
public interface NetworkProbe {
    bolts.Task<probe.ProbeResult> start();
}
