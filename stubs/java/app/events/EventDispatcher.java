package app.events;

/** Replaces the VPN SDK's VPN service event dispatcher: its listeners. */
public class EventDispatcher {
    public final java.util.List<app.vpn.VpnListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
}
