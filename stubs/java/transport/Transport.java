package transport;

/** Replaces the VPN SDK's transport base (the native tunnel is a stand-in): its listeners. */
public class Transport {
    public final java.util.List<TransportListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
}
