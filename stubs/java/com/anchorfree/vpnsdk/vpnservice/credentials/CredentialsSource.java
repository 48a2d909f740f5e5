package com.anchorfree.vpnsdk.vpnservice.credentials;

/**
 * Replaces the VPN SDK's credentials source type: what TransportConfig names for each transport (the sources
 * also name it vpnservice.credentials.Credentials, which implements it).
 */
public interface CredentialsSource {

    /**
     * Loads the credentials of transport name for one attempt, with the start extras; callback is told the
     * prepared answer (onPrepared) or the error (onTransport).
     */
    void load(String name, tracking.ConnectionAttemptId attemptId, android.os.Bundle extras,
            callbacks.ConnectCallback callback);

    /**
     * Asks for the credentials of virtualLocation ahead of a start (app.vpn.async.ConnectTask kind 6); a source
     * that holds its credentials already has nothing to fetch.
     */
    default void preloadCredentials(String virtualLocation, android.os.Bundle extras) {
    }
}
