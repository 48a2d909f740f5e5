package com.anchorfree.vpnsdk.network.probe;

/** Replaces the VPN SDK's network probe host resolution: its resolver and logger. */
public class aux_2 {
    public final AUZ_2 aUM;

    public aux_2(AUZ_2 aUM) {
        this.aUM = aUM;
    }

    public static final int coU = 0;
    public final logging.EventLogger Aux = new logging.EventLogger("NetworkProbe");
}
