package com.anchorfree.pingtool;

/**
 * Replaces the VPN SDK's result of one ping (the native ping tool's report): the address pinged, the packets
 * sent and answered, and the mean round trip in ms. EMPTY_RESULT stands for a ping that reported nothing.
 */
public class PingResult {
    public static final PingResult EMPTY_RESULT = new PingResult("", 0, 0, 0f);

    private final String address;
    public final int sent;
    public final int received;
    public final float averageRtt;

    public PingResult(String address, int sent, int received, float averageRtt) {
        this.address = address;
        this.sent = sent;
        this.received = received;
        this.averageRtt = averageRtt;
    }

    /** The address pinged (the SDK's name for the getter). */
    public String getIsAddess() {
        return address;
    }

    @Override
    public String toString() {
        return "PingResult{address='" + address + "', sent=" + sent + ", received=" + received + ", averageRtt="
                + averageRtt + "}";
    }
}
