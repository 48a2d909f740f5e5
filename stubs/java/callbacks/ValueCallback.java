package callbacks;

import errors.VpnConnection;

/**
 * Replaces the VPN SDK's value callback (app.vpn.async.SuspendTask kind 11):
 * Aux(value) on success, aux(error) on failure. callbacks.ServiceCallback is the one callback and extends
 * it (Aux(value) calls onStateChanged(value), aux(e) calls onError(e)).
 */
public interface ValueCallback<T> {

    void aux(VpnConnection error);

    void Aux(T value);
}
