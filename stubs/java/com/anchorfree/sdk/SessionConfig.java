package com.anchorfree.sdk;

import java.util.ArrayList;
import java.util.List;

import rules.TrafficRule;

/** Replaces the VPN SDK's session config: why the session starts, its transports, country and traffic rules. */
public class SessionConfig {

    private final String reason;
    private final List<String> transports;
    private final String transport;
    private final String location;
    private final List<TrafficRule> rules;

    SessionConfig(Builder builder) {
        this.reason = builder.AUZ;
        this.transports = new ArrayList<>(builder.CoB);
        this.transport = builder.AUF;
        this.location = builder.location;
        this.rules = new ArrayList<>(builder.Aux);
    }

    public static SessionConfig empty() {
        return new Builder().build();
    }

    public String getReason() {
        return reason;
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

    public List<TrafficRule> getRules() {
        return rules;
    }

    /** AUZ reason, CoB transports, AUF first transport, Aux traffic rules; Aux(String) sets the country. */
    public static class Builder {
        public String AUZ = "";
        public final List<String> CoB = new ArrayList<>();
        public String AUF = "";
        public final List<TrafficRule> Aux = new ArrayList<>();
        String location = "";

        public Builder Aux(String country) {
            this.location = country;
            return this;
        }

        public SessionConfig build() {
            return new SessionConfig(this);
        }
    }
}
