package app.network.probe;

/** Replaces the VPN SDK's maker of protected sockets, for requests made outside the tunnel. */
public interface SessionFactory {
}
