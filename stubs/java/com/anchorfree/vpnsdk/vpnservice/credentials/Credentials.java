package com.anchorfree.vpnsdk.vpnservice.credentials;

/** Replaces the VPN SDK's transport credentials: the servers and the login for them. */
public class Credentials implements aux_2 {
    public final response.ConnectResult result;

    public Credentials(response.ConnectResult result) {
        this.result = result;
    }

    /** Hands the credentials it holds to callback. */
    @Override
    public void load(String name, tracking.ConnectionAttemptId attemptId, android.os.Bundle extras,
            callbacks.ConnectCallback callback) {
        new app.tasks.Arguments(name, attemptId, extras, callback).deliver(bolts.Task.forResult(result));
    }
}
