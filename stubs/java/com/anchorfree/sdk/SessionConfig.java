package com.anchorfree.sdk;

import java.util.ArrayList;
import java.util.List;

import rules.TrafficRule;

/** Replaces the VPN SDK's session config: why the session starts, its transports, country and traffic rules. */
public class SessionConfig {

    private String reason;
    private final List<String> transports;
    private final String transport;
    private final String location;
    private final List<TrafficRule> rules;
    private final boolean keepVpnOnReconnect;
    private final java.util.Map<String, String> extras;

    SessionConfig(Builder builder) {
        this.reason = builder.AUZ;
        this.transports = new ArrayList<>(builder.CoB);
        this.transport = builder.AUF;
        this.location = builder.location;
        this.rules = new ArrayList<>(builder.Aux);
        this.keepVpnOnReconnect = builder.keepVpnOnReconnect;
        this.extras = new java.util.HashMap<>(builder.extras);
    }

    public static SessionConfig empty() {
        return new Builder().build();
    }

    public String getReason() {
        return reason;
    }

    /** Sets why the session starts (e.g. "a_network" for a start after the network changed). */
    public void updateReason(String reason) {
        this.reason = reason;
    }

    public List<String> getTransports() {
        return transports;
    }

    public String getTransport() {
        return transport;
    }

    public String getLocation() {
        return location;
    }

    /** The country to connect to (the same as getLocation()). */
    public String getCountry() {
        return location;
    }

    /** Which apps' traffic the tunnel takes: every app's. */
    public connection.ConnectionInfo getAppPolicy() {
        return connection.ConnectionInfo.all();
    }

    /** The session's extra fields (e.g. "probe_user", read for the probe details); empty when none is set. */
    public java.util.Map<String, String> getExtras() {
        return extras;
    }

    public List<TrafficRule> getRules() {
        return rules;
    }

    /** Whether the VPN stays up while a reconnect waits (app.vpn.async.ConnectTask kind 5 reads it). */
    public boolean isKeepVpnOnReconnect() {
        return keepVpnOnReconnect;
    }

    /** AUZ reason, CoB transports, AUF first transport, Aux traffic rules; Aux(String) sets the country. */
    public static class Builder {
        public String AUZ = "";
        public final List<String> CoB = new ArrayList<>();
        public String AUF = "";
        public final List<TrafficRule> Aux = new ArrayList<>();
        String location = "";
        boolean keepVpnOnReconnect;
        final java.util.Map<String, String> extras = new java.util.HashMap<>();

        public Builder extra(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public Builder keepVpnOnReconnect(boolean keep) {
            this.keepVpnOnReconnect = keep;
            return this;
        }

        public Builder Aux(String country) {
            this.location = country;
            return this;
        }

        public SessionConfig build() {
            return new SessionConfig(this);
        }
    }
}
