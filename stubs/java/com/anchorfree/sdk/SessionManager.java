package com.anchorfree.sdk;

import bolts.Task;

import java.util.concurrent.Executor;
import java.util.function.Supplier;

import logging.EventLogger;

import network.NetworkSnapshot;

/**
 * Replaces the VPN SDK's session manager as app.tasks.ContinuationTask kinds 8 and 9 use it: after a start
 * result (a ConfigResult.ResultHolder), stateSource takes a snapshot of the network, which is kept in the
 * holder; the steps run on EXECUTOR.
 */
public class SessionManager {
    public static final EventLogger LOG = new EventLogger("SessionManager");
    public static final Executor EXECUTOR = Task.BACKGROUND_EXECUTOR;

    public final Supplier<Task<NetworkSnapshot>> stateSource;

    public SessionManager(Supplier<Task<NetworkSnapshot>> stateSource) {
        this.stateSource = stateSource;
    }
}
