package com.anchorfree.vpnsdk.vpnservice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Replaces the VPN SDK's named-service lookup of the VPN service. */
public class TransportHub {

    public final Map<String, Object> services = new ConcurrentHashMap<>();
    private final java.util.List<Listener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The credentials of the transport that is up; null when none is. */
    public volatile connection.ConnectionResult current;
    /** Whether the stand-in tunnel comes up (a device switch, as a test sets it): when false, a start is never told. */
    public volatile boolean comesUp = true;
    /** The listener handed with the credentials of the transport that is up (NUT); null when none is. */
    private volatile Listener connection;

    /** Told when the transport connected or failed to. */
    public interface Listener {
        void onConnected(connection.ConnectionResult result);

        void onFailed(errors.VpnConnection error);
    }

    /** Adds a listener of the transport. */
    public void subscribe(Listener listener) {
        listeners.add(listener);
    }

    /** Removes a listener of the transport (app.vpn.async.TaskDispatcher kind 16, unsubscribeFromTransport). */
    public void nuF(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts the transport with credentials (a stand-in: no tunnel is opened, the transport is up at once);
     * listener (a Listener, else not told) and the added listeners are told, unless the tunnel never comes up
     * (comesUp). Credentials without a server cannot connect.
     */
    public void NUT(connection.ConnectionResult credentials, Object listener) throws errors.VpnConnection {
        if (credentials == null || credentials.connectionInfo == null) {
            throw new errors.VpnConnection("No server to connect to");
        }
        if (!comesUp) {
            return;
        }
        current = credentials;
        connection = listener instanceof Listener ? (Listener) listener : null;
        for (Listener added : listeners) {
            added.onConnected(credentials);
        }
        if (connection != null) {
            connection.onConnected(credentials);
        }
    }

    /**
     * The tunnel that is up went down with error (the device reports it; a stand-in: nothing here goes down on
     * its own): the added listeners and the one handed with its credentials are told.
     */
    public void down(errors.VpnConnection error) {
        Listener told = connection;
        current = null;
        connection = null;
        for (Listener added : listeners) {
            added.onFailed(error);
        }
        if (told != null) {
            told.onFailed(error);
        }
    }

    /** A config update of the live connection (app.sdk.VpnConnectionTask kind 5): the transport takes result. */
    public void NuU(connection.ConnectionResult result) {
        current = result;
    }

    /** The credentials of the transport that is up; null when none is (vpn.control.VpnStateCallable 0). */
    public connection.ConnectionResult auX() {
        return current;
    }

    public Object AUZ(String name) {
        return services.get(name);
    }
}
