package store;

import connection.ConnectionResult;

/**
 * Replaces the VPN SDK's holder of the credentials a start received (app.vpn.async.VpnCallbackTask kind 8 keeps
 * them here and on the service core, vpnservice.VpnServiceCore.coM8). Not repository.Repository, the data-source holder.
 */
public class Repository {
    /** The last credentials received; null before the first. */
    public volatile ConnectionResult value;
}
