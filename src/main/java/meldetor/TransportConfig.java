/*
 * Mutable holder of everything one transport connect attempt needs, the credentials, names,
 * attempt id, session state, extras and source transport credentials; RemoteConfigStep builds it
 * and TransportCallback reads it.
 */
package meldetor;

import android.os.Bundle;

import com.anchorfree.vpnsdk.vpnservice.credentials.Credentials;

import app.tasks.SessionState;

import tracking.ConnectionAttemptId;

public class TransportConfig {
    public Credentials credentials;

    public String parentCaid;

    public String transportName;

    public ConnectionAttemptId factory;

    public String protocol;

    public SessionState config;

    public Bundle extras;

    public TransportCredentials remoteConfig;

    /**
     * Parameters are matched by position, parentCaid fourth and protocol fifth, while assignments
     * below use a different order, so check a call against this list.
     */
    public TransportConfig(
        Credentials credentials,
        String transportName,
        ConnectionAttemptId factory,
        String parentCaid,
        String protocol,
        SessionState config,
        Bundle extras,
        TransportCredentials remoteConfig) {

        this.credentials = credentials;
        this.transportName = transportName;
        this.factory = factory;
        this.protocol = protocol;
        this.parentCaid = parentCaid;
        this.config = config;
        this.extras = extras;
        this.remoteConfig = remoteConfig;
    }
}
