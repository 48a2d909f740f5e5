package com.anchorfree.vpnsdk.network.probe;

/** Replaces the VPN SDK's network probe host resolution: its resolver and logger. */
public class ProbeTools {
    public final ProbeDnsResolver aUM;
    /** The ping tool; AUK is the id of the ping it runs now (0 when none). */
    public final com.anchorfree.pingtool.PingTool AUZ = new com.anchorfree.pingtool.PingTool();
    public long AUK;

    public ProbeTools(ProbeDnsResolver aUM) {
        this.aUM = aUM;
    }

    public static final int coU = 0;
    public final logging.EventLogger Aux = new logging.EventLogger("NetworkProbe");
}
