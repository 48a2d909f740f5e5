package com.anchorfree.sdk;

import com.anchorfree.partner.api.ClientInfo;

/** Replaces the VPN SDK's session info: the state, the session config and the server country of a session. */
public class cOB1_2 {

    public final com.anchorfree.vpnsdk.vpnservice.cOC_2 state;
    public final SessionConfig config;
    public final ClientInfo clientInfo;
    public final String transport;
    public final String country;

    public cOB1_2(aux_2 builder) {
        this.state = builder.AUZ;
        this.config = builder.auX;
        this.clientInfo = builder.AUK;
        this.transport = builder.aUM;
        this.country = builder.country;
    }

    public String getCountry() {
        return country;
    }

    /** Builder: AUZ state, auX config, AUK client info, Aux carrier id, aUM transport, AuN credentials. */
    public static class aux_2 {
        public com.anchorfree.vpnsdk.vpnservice.cOC_2 AUZ = com.anchorfree.vpnsdk.vpnservice.cOC_2.IDLE;
        public SessionConfig auX;
        public String aux = "";
        public ClientInfo AUK;
        public String Aux;
        public String aUM = "";
        public Object AuN;
        public String country = "";
    }
}
