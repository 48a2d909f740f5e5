package com.anchorfree.sdk;

import app.tasks.SessionState;

import com.anchorfree.sdk.exceptions.InvalidTransportException;

import java.util.List;

import logging.EventLogger;

/**
 * Replaces the VPN SDK's server validator, made from a validation.ValidatorSpec: a server passes when the
 * spec lists no servers or lists it. (Not errors.MeasurementParams, the permission-revoked error.)
 */
public class MeasurementParams {
    public static final EventLogger LOG = new EventLogger("ServerValidator");

    public final String name;
    public final List<String> servers;

    public MeasurementParams(String name, List<String> servers) {
        this.name = name;
        this.servers = servers;
    }

    /** Checks serverId for config's client: a refused server throws when strict, and is only logged otherwise. */
    public void validate(String serverId, boolean strict, SessionState config) throws InvalidTransportException {
        if (servers == null || servers.isEmpty() || servers.contains(serverId)) {
            return;
        }
        String carrier = config == null || config.getClientInfo() == null ? null : config.getClientInfo().getCarrierId();
        if (strict) {
            throw new InvalidTransportException(String.format("%s refused server %s of carrier %s", name, serverId, carrier));
        }
        LOG.info(null, "%s: server %s of carrier %s not listed", name, serverId, carrier);
    }
}
