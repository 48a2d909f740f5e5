/*
 * Runs after the remote config load: it stores the loaded value in the extras bundle, updates the
 * session status reason on reconnects, and packs the captured values into the TransportConfig that
 * continues the chain.
 */
package meldetor;

import android.os.Bundle;

import app.tasks.SessionState;

import com.anchorfree.vpnsdk.vpnservice.credentials.Credentials;

import java.io.Serializable;

import bolts.Continuation;
import bolts.Task;

import tracking.ConnectionAttemptId;

public final class RemoteConfigStep implements Continuation {
    public final Bundle extras;
    public final SessionState config;
    public final Credentials credentials;
    public final String serverName;
    public final ConnectionAttemptId factory;
    public final String protocol;
    public final String clientKey;
    public final TransportCredentials remoteConfig;

    @Override
    public final Object then(Task task) {
        Bundle extras = this.extras;
        SessionState config = this.config;
        Credentials credentials = this.credentials;
        String serverName = this.serverName;
        ConnectionAttemptId factory = this.factory;
        String protocol = this.protocol;
        String clientKey = this.clientKey;
        TransportCredentials remoteConfig = this.remoteConfig;
        // The result must be Serializable or null, or the cast throws ClassCastException; a null
        // result, as from Task.forResult(null) in TransportConnectStep, is stored as null under
        // this key.
        extras.putSerializable("extra:remote:config", (Serializable)task.getResult());
        // Only reconnects change the status reason; a first connect leaves it as it was.
        if (config.isReconnect()) {
            config.getStatus().updateReason("a_reconnect");
        }
        // Arguments match TransportConfig by position, so this protocol fills its parentCaid and
        // clientKey fills its protocol; with TransportConnectStep's call the transport id ends up
        // as TransportConfig.protocol.
        return new TransportConfig(credentials, serverName, factory, protocol, clientKey, config, extras, remoteConfig);
    }

    public RemoteConfigStep(Bundle extras, SessionState config, Credentials credentials, String serverName, ConnectionAttemptId factory, String protocol, String clientKey, TransportCredentials remoteConfig) {
        this.extras = extras;
        this.config = config;
        this.credentials = credentials;
        this.serverName = serverName;
        this.factory = factory;
        this.protocol = protocol;
        this.clientKey = clientKey;
        this.remoteConfig = remoteConfig;
    }
}
