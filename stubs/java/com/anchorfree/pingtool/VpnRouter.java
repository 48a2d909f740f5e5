package com.anchorfree.pingtool;

/** Replaces the VPN SDK's ping tool router: protects the sockets the ping tool opens. */
public interface VpnRouter {
    void protect(int socket);
}
