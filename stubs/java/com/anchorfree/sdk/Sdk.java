package com.anchorfree.sdk;

import logging.EventLogger;

/**
 * Replaces the VPN SDK's start checks' holder: the logger that app.tasks.ContinuationTask kind 2 (a start is
 * allowed only from the listed VPN states) writes to.
 */
public final class Sdk {
    public static final EventLogger LOG = new EventLogger("Sdk");

    private Sdk() {
    }

    /**
     * Fails with exceptions.WrongStateException unless the VPN state that state ends with is one of allowed
     * (app.tasks.ContinuationTask kind 2); ends with null otherwise.
     */
    public static bolts.Task<Object> checkState(bolts.Task<com.anchorfree.vpnsdk.vpnservice.cOC_2> state,
            com.anchorfree.vpnsdk.vpnservice.cOC_2... allowed) {
        return state.continueWith(new app.tasks.ContinuationTask(allowed));
    }
}
