package app.network.probe;

/** The VPN service's maker of protected sockets for requests made outside the tunnel. */
public interface SessionFactory {
}
