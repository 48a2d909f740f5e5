package vpn.control;

import android.os.Bundle;

import callbacks.ConnectCallback;

import tracking.ConnectionAttemptId;

/**
 * Replaces the VPN SDK's credentials load request of a transport (the credentials source's load(name,
 * attemptId, extras, callback)): callback is told the prepared answer or the error.
 */
public class ConnectRequest {
    public final String name;
    public final ConnectionAttemptId attemptId;
    public final Bundle extras;
    public final ConnectCallback callback;

    public ConnectRequest(String name, ConnectionAttemptId attemptId, Bundle extras, ConnectCallback callback) {
        this.name = name;
        this.attemptId = attemptId;
        this.extras = extras;
        this.callback = callback;
    }
}
