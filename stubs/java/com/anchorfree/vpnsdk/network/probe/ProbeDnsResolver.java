package com.anchorfree.vpnsdk.network.probe;

/**
 * Replaces the VPN SDK's DNS resolver of the network probes: resolves a host; the sockets it opens are
 * protected from the VPN through the running service (Aux, app.network.probe.ProbeSocketDecorator).
 */
public class ProbeDnsResolver {
    public static final logging.EventLogger aUx = new logging.EventLogger("ProbeDns");
    public final com.anchorfree.vpnsdk.vpnservice.VpnServiceBinder Aux;

    public ProbeDnsResolver(com.anchorfree.vpnsdk.vpnservice.VpnServiceBinder service) {
        this.Aux = service;
    }

    public java.util.List<java.net.InetAddress> aux(String host) throws java.net.UnknownHostException {
        return java.util.Arrays.asList(java.net.InetAddress.getAllByName(host));
    }
}
