package com.anchorfree.pingtool;

/** Replaces the VPN SDK's ping tool service: the running VPN service protects its sockets from the tunnel. */
public final class PingService {
    /** The running VPN service; null when none runs. */
    public static volatile android.net.VpnService service;

    private PingService() {
    }

    /** Keeps the socket's traffic out of the tunnel; false when no VPN service runs. */
    public static boolean protectSocket(int socket) {
        android.net.VpnService running = service;
        return running != null && running.protect(socket);
    }
}
