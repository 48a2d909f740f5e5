package com.anchorfree.vpnsdk.switcher;

import errors.VpnConnection;

import logging.EventLogger;

/**
 * Replaces the VPN SDK's transport switcher (also vpnsdk.switcher.Switcher in the sources) and its JSON
 * converter factory: it writes the transport config into the credentials answer (factoryRegistry) and
 * reports a failed transport start with the server, protocol and carrier it was for.
 */
public final class Switcher {

    public static final EventLogger AUK = new EventLogger("Switcher");
    public static final EventLogger analytics = new EventLogger("SwitcherAnalytics");

    public final com.google.gson.Gson factoryRegistry = Aux();

    /** Where the switcher's steps run (meldetor.TransportValidationStep's server checks): one daemon thread. */
    public static final java.util.concurrent.Executor EXECUTOR = java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "Switcher");
        thread.setDaemon(true);
        return thread;
    });

    /** The key-value storage the chosen transport is kept in ("hydrasdk:creds:transport:last"). */
    public final com.anchorfree.sdk.KeyValueStorage storage;
    /** The SDK config store (also named sdk.VpnConfig): the transports and server checks, read on its thread. */
    public final com.anchorfree.sdk.ConfigStore vpnConfig;
    /** Makes the server checks of the stored validator specs. */
    public final validation.Validators validator = validation.Validators.VALIDATOR;

    /** A switcher over the storage and config store that app.tasks.UnifiedSdkInitProvider registered. */
    public Switcher() {
        this(di.DependencyRegistry.getInstance().get(com.anchorfree.sdk.KeyValueStorage.class, null),
                di.DependencyRegistry.getInstance().get(com.anchorfree.sdk.ConfigStore.class, null));
    }

    public Switcher(com.anchorfree.sdk.KeyValueStorage storage, com.anchorfree.sdk.ConfigStore vpnConfig) {
        this.storage = storage;
        this.vpnConfig = vpnConfig;
    }

    public static com.google.gson.Gson Aux() {
        return new com.google.gson.Gson();
    }

    /** The error of a failed transport start, logged with what it was for; the error keeps its type. */
    public VpnConnection createError(VpnConnection error, String server, String protocol, String carrier) {
        AUK.log(error, "transport failed: server %s protocol %s carrier %s", server, protocol, carrier);
        return error;
    }
}
