/*
 * Takes the fetched TransportCredentials, turns a faulted or incomplete result into a switcher
 * error, records the transport id as the last one used, then loads remote config through a
 * RemoteConfigLoader looked up with the session's client info. The returned task is that load
 * chained into a RemoteConfigStep, which yields the TransportConfig for the next stage.
 */
package meldetor;

import android.os.Bundle;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.sdk.PrefsStorage;
import com.anchorfree.sdk.RemoteConfigLoader;
import com.anchorfree.sdk.RemoteConfigRepository;
import com.anchorfree.sdk.exceptions.InvalidTransportException;
import com.anchorfree.vpnsdk.switcher.Switcher;
import com.anchorfree.vpnsdk.vpnservice.credentials.Credentials;

import java.util.HashMap;
import java.util.Objects;

import di.DependencyRegistry;

import app.tasks.SessionState;

import bolts.Continuation;
import bolts.Task;

import errors.VpnConnection;

import tracking.ConnectionAttemptId;

public final class TransportConnectStep implements Continuation {
    public final Switcher switcher;
    public final SessionState config;
    public final boolean forceRefresh;
    public final Bundle extras;
    public final String caller;
    public final ConnectionAttemptId loggerSource;
    public final String serverName;
    public final String protocol;

    @Override
    public final Object then(Task task) throws VpnConnection {
        Switcher switcher = this.switcher;
        SessionState config = this.config;
        boolean forceRefresh = this.forceRefresh;
        Bundle extras = this.extras;
        String caller = this.caller;
        ConnectionAttemptId loggerSource = this.loggerSource;
        String serverName = this.serverName;
        String protocol = this.protocol;

        Objects.requireNonNull(switcher);
        TransportCredentials transportCredentials = (TransportCredentials) task.getResult();
        // A null result leaves credentials null too, so the check below catches it.
        Credentials credentials = transportCredentials == null ? null : transportCredentials.credentials;
        // Throwing here faults the task this continuation belongs to, so later steps see a
        // VpnConnection error.
        if (task.isFaulted() || transportCredentials == null || credentials == null) {
            // serverName goes where TransportCallback passes parentCaid to createError.
            throw switcher.createError(new InvalidTransportException(), serverName, protocol, config.getClientInfo().getCarrierId());
        }
        else {
            String transportId = transportCredentials.transport.getTransport();
            PrefsStorage.PrefsEditor editor = (PrefsStorage.PrefsEditor)switcher.storage.edit();
            // Saved before the remote config load, so the last transport is kept even if that load
            // fails.
            editor.putString("hydrasdk:creds:transport:last", transportId);
            editor.apply();
            ClientInfo clientInfo = config.getClientInfo();
            HashMap services = new HashMap();
            services.put("client", clientInfo);
            DependencyRegistry locator = DependencyRegistry.getInstance();
            // The registry receives the client info under the key "client"; a null loader skips
            // loading and the chain continues with a null result.
            RemoteConfigLoader remoteConfigLoader = (RemoteConfigLoader)locator.get(RemoteConfigLoader.class, services);
            Task remoteConfigTask = remoteConfigLoader != null ?
                    remoteConfigLoader.load(forceRefresh ? RemoteConfigRepository.CACHE_TIME : 0L) : Task.forResult(null);
            // continueWith runs RemoteConfigStep whether the load succeeded or failed, on bolts'
            // immediate executor since none is given; caller fills its serverName slot, serverName
            // its protocol slot and transportId its clientKey slot.
            return remoteConfigTask.continueWith(
                    new RemoteConfigStep(extras, config, credentials, caller, loggerSource, serverName, transportId, transportCredentials),
                    (bolts.CancellationToken) null);
        }
    }

    public TransportConnectStep(Switcher switcher, SessionState config, boolean forceRefresh, Bundle extras, String caller, ConnectionAttemptId source, String serverName, String protocol) {
        this.switcher = switcher;
        this.config = config;
        this.forceRefresh = forceRefresh;
        this.extras = extras;
        this.caller = caller;
        this.loggerSource = source;
        this.serverName = serverName;
        this.protocol = protocol;
    }
}
