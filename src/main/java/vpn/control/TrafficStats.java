/*
 * Immutable pair of byte counters, received then sent, for one VPN session.
 */
package vpn.control;

/** The bytes a VPN session has received and sent. */
public class TrafficStats {
    public final long bytesRx;
    public final long bytesTx;

    public TrafficStats(long bytesRx, long bytesTx) {
        this.bytesRx = bytesRx;
        this.bytesTx = bytesTx;
    }
}
