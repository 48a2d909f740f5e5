package session;

import android.os.Bundle;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import callbacks.ServiceCallback;

import connection.ConnectionInfo;

import errors.VpnConnection;

import service.ServiceClient;

/**
 * Replaces the VPN SDK client's start call (app.vpn.async.VpnTaskRunner kind 1 chains it after
 * ServiceClient.awaitBound): asks the bound service to start the VPN to country for reason with the app
 * policy and the start fields; its task ends when the service reports the start done or failed.
 */
public class StartVpnCall implements Continuation<ServiceClient.Remote, Task<Void>> {
    public final ServiceClient client;
    public final String country;
    public final String reason;
    public final ConnectionInfo appPolicy;
    public final Bundle startFields;

    public StartVpnCall(ServiceClient client, String country, String reason, ConnectionInfo appPolicy,
                        Bundle startFields) {
        this.client = client;
        this.country = country;
        this.reason = reason;
        this.appPolicy = appPolicy;
        this.startFields = startFields;
    }

    @Override
    public Task<Void> then(Task<ServiceClient.Remote> bound) {
        final TaskCompletionSource<Void> started = new TaskCompletionSource<>();
        client.logger.debug(null, "start vpn: %s %s", country, reason);
        bound.getResult().start(country, reason, appPolicy, startFields, new ServiceCallback<Object>() {
            @Override
            public void onComplete() {
                started.trySetResult(null);
            }

            @Override
            public void onError(VpnConnection error) {
                started.trySetError(error);
            }
        });
        return started.getTask();
    }
}
