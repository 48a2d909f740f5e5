package app.tasks;

import bolts.Continuation;
import bolts.Task;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.ClientKey;
import com.anchorfree.vpnsdk.vpnservice.credentials.Credentials;

import java.util.List;

import meldetor.SwitchableCredentialsSource;
import meldetor.TransportCredentials;

/**
 * Replaces the VPN SDK's continuations of this name (one class, the body picked by its constructor form).
 * Kind 0 (SwitchableCredentialsSource, transport id, client info, client key), after ConfigCallable kind 1:
 * the credentials source of that transport (app.tasks.TransportConfig names its class). A transport that is not
 * among the configured ones gives null credentials, which meldetor.TransportConnectStep turns into an
 * InvalidTransportException. Sources handed out are kept in the source's credentialsByServer under the transport
 * id.
 * Kind 1 (tracker, the connection-end task, the credentials-clearing task, the end's error), after
 * app.vpn.async.VpnCallbackTask kind 6: logs a failed clearing and passes the connection-end task's outcome on.
 */
public final class DispatchTask implements Continuation {
    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;
    public final Object third;

    public DispatchTask(SwitchableCredentialsSource source, String transportId, ClientInfo clientInfo, ClientKey clientKey) {
        this.kind = 0;
        this.owner = source;
        this.first = transportId;
        this.second = clientInfo;
        this.third = clientKey;
    }

    public DispatchTask(reporting.ConnectionState tracker, Task endTask, Task clearTask, Exception error) {
        this.kind = 1;
        this.owner = tracker;
        this.first = endTask;
        this.second = clearTask;
        this.third = error;
    }

    @Override
    public Object then(Task task) throws Exception {
        switch (kind) {
            case 1: {
                reporting.ConnectionState tracker = (reporting.ConnectionState) owner;
                Task clearTask = (Task) second;
                if (clearTask.isFaulted()) {
                    tracker.logger.error(clearTask.getError(), "Failed to clear credentials after %s", third);
                }
                return (Task) first;
            }
            default: {
                SwitchableCredentialsSource source = (SwitchableCredentialsSource) owner;
                String transportId = (String) first;
                if (task.isFaulted()) {
                    return Task.forError(task.getError());
                }
                TransportConfig config = configured((List) task.getResult(), transportId);
                if (config == null) {
                    SwitchableCredentialsSource.LOG.debug(null, "transport %s is not configured", transportId);
                    return Task.forResult(new TransportCredentials(new TransportInfo(transportId), null));
                }
                Credentials credentials = (Credentials) config.getCredentials().create();
                // The map has no lock of its own (SwitchableCredentialsSource), so it is guarded here.
                synchronized (source.credentialsByServer) {
                    source.credentialsByServer.put(transportId, credentials);
                }
                return Task.forResult(new TransportCredentials(new TransportInfo(transportId), credentials));
            }
        }
    }

    /** The configured transport (app.tasks.TransportConfig) named transportId; null when none is. */
    private static TransportConfig configured(List transports, String transportId) {
        if (transports != null) {
            for (Object transport : transports) {
                if (((TransportConfig) transport).getName().equals(transportId)) {
                    return (TransportConfig) transport;
                }
            }
        }
        return null;
    }
}
