package com.anchorfree.sdk;

import attribution.Attribution;

import com.anchorfree.partner.api.ClientInfo;

import java.util.ArrayList;
import java.util.List;

import protocol.ProtocolEntry;

import response.ConnectResult;

/**
 * Replaces the VPN SDK's session info, made from its builder Builder: the state, the attribution (AUZ), the
 * client info (AUK), the credentials (Aux, whose country is the server's) and the session's transports
 * (aUM).
 */
public class SdkSessionInfo {

    public final com.anchorfree.vpnsdk.vpnservice.VpnState state;
    public final Attribution AUZ;
    public final ClientInfo AUK;
    public final ConnectResult Aux;
    public final vpn.control.ConnectionDetails aUM;

    public SdkSessionInfo(Builder builder) {
        this.state = builder.AUZ;
        this.AUZ = null;
        this.AUK = builder.AUK;
        this.Aux = (ConnectResult) builder.AuN;
        List<ProtocolEntry> entries = new ArrayList<>();
        if (builder.auX != null) {
            for (String transport : builder.auX.getTransports()) {
                entries.add(new ProtocolEntry(transport));
            }
        }
        this.aUM = new vpn.control.ConnectionDetails(entries);
    }

    /** The server country; "" when not connected. */
    public String getCountry() {
        return Aux == null ? "" : Aux.getCountry();
    }

    /** Builder: AUZ state, auX config, AUK client info, Aux carrier id, aUM transport, AuN credentials. */
    public static class Builder {
        public com.anchorfree.vpnsdk.vpnservice.VpnState AUZ = com.anchorfree.vpnsdk.vpnservice.VpnState.IDLE;
        public SessionConfig auX;
        public String aux = "";
        public ClientInfo AUK;
        public String Aux;
        public String aUM = "";
        /** The credentials (response.PartnerCredentials, read from the start's "params:credentials"). */
        public Object AuN;
    }
}
