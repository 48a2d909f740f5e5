package org.xbill.DNS;

/** Stand-in (nothing here calls it) for the VPN SDK's patched dnsjava socket decorator: protects a socket before use. */
public interface SocketDecorator {
    DecorateInfo decorate(java.net.Socket socket);

    DecorateInfo decorate(java.net.DatagramSocket socket);
}
