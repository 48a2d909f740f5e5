package com.anchorfree.vpnsdk.switcher;

import errors.VpnConnection;

import logging.EventLogger;

/**
 * Replaces the VPN SDK's transport switcher (also vpnsdk.switcher.Switcher in the sources) and its JSON
 * converter factory: it writes the transport config into the credentials answer (factoryRegistry) and
 * reports a failed transport start with the server, protocol and carrier it was for.
 */
public final class aux_2 {

    public static final EventLogger AUK = new EventLogger("Switcher");
    public static final EventLogger analytics = new EventLogger("SwitcherAnalytics");

    public final com.google.gson.Gson factoryRegistry = Aux();

    public static com.google.gson.Gson Aux() {
        return new com.google.gson.Gson();
    }

    /** The error of a failed transport start, logged with what it was for; the error keeps its type. */
    public VpnConnection createError(VpnConnection error, String server, String protocol, String carrier) {
        AUK.log(error, "transport failed: server %s protocol %s carrier %s", server, protocol, carrier);
        return error;
    }
}
