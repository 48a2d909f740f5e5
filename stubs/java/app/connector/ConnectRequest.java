package app.connector;

import android.os.Bundle;

import bolts.Continuation;
import bolts.Task;

import callbacks.ServiceCallback;

import errors.VpnConnection;

import service.ServiceClient;

/**
 * Replaces the VPN SDK client's queued start request (app.vpn.async.SessionTask kind 3 submits it to
 * service.ServiceClient): once the service is bound, the VPN is started to country for reason with the
 * start Bundle, and completion is told the outcome (an unbound service is reported as its error).
 */
public class ConnectRequest implements Continuation<ServiceClient.Remote, Void> {
    public final ServiceClient connector;
    public final ServiceCallback completion;
    public final String country;
    public final String reason;
    public final Bundle bundle;

    public ConnectRequest(ServiceClient connector, ServiceCallback completion, String country, String reason,
            Bundle bundle) {
        this.connector = connector;
        this.completion = completion;
        this.country = country;
        this.reason = reason;
        this.bundle = bundle;
    }

    @Override
    public Void then(Task<ServiceClient.Remote> task) {
        if (task.isFaulted()) {
            completion.onError(VpnConnection.cast(task.getError()));
        } else if (task.isCancelled()) {
            completion.onError(VpnConnection.vpnConnectCanceled());
        } else {
            connector.logger.debug(null, "remoteVpn startVpn %s %s", country, reason);
            task.getResult().start(country, reason, null, bundle, completion);
        }
        return null;
    }
}
