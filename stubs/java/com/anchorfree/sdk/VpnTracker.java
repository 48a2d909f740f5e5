package com.anchorfree.sdk;

/** Replaces the VPN SDK's VPN tracker: its event tracker (Aux) and storage (aux). */
public class VpnTracker {
    public final com.anchorfree.ucr.EventTracker Aux;
    public final KeyValueStorage aux;

    public VpnTracker(com.anchorfree.ucr.EventTracker Aux, KeyValueStorage aux) {
        this.Aux = Aux;
        this.aux = aux;
    }

    public static final logging.EventLogger aUx = new logging.EventLogger("VpnTracker");

    /** The storage key of the last ping report to these servers of a country. */
    public String aux(String country, String servers) {
        return "pref:ping:last:" + country + ":" + servers;
    }

    /** The data of a start_vpn event. */
    public static class StartEvent {
        public final String error;
        public final com.anchorfree.partner.api.ClientInfo clientInfo;
        public final String attribution;
        public final String protocols;
        public final String country;

        public StartEvent(String error, com.anchorfree.partner.api.ClientInfo clientInfo, String attribution, String protocols,
                String country, Object a, Object b, Object c, Object d) {
            this.error = error;
            this.clientInfo = clientInfo;
            this.attribution = attribution;
            this.protocols = protocols;
            this.country = country;
        }
    }

    /** The data of a VPN node ping report. */
    public static class PingReport {
        public final String exitIp;
        public final String servers;
        public final double ping;
        public final String country;
        public final String ipInfo;
        public final com.anchorfree.partner.api.ClientInfo clientInfo;

        public PingReport(String exitIp, String servers, double ping, String country, String ipInfo,
                com.anchorfree.partner.api.ClientInfo clientInfo) {
            this.exitIp = exitIp;
            this.servers = servers;
            this.ping = ping;
            this.country = country;
            this.ipInfo = ipInfo;
            this.clientInfo = clientInfo;
        }
    }
}
