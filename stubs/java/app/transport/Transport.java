package app.transport;

/** Replaces the VPN SDK's transport factory type: what TransportConfig names for each transport. */
public interface Transport {
    /** A new tunnel of this transport. */
    transport.Transport create();
}
