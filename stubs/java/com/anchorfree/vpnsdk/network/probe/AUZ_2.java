package com.anchorfree.vpnsdk.network.probe;

/** Replaces the VPN SDK's DNS resolver of the network probes. */
public interface AUZ_2 {
    java.util.List<java.net.InetAddress> aux(String host) throws java.net.UnknownHostException;
}
