package com.anchorfree.pingtool;

/** Stand-in (nothing here calls it) for the VPN SDK's ping tool socket protector. */
public class SocketProtector {
    public void aux(int socket) {
    }
}
