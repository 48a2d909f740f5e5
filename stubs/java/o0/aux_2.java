package o0;

import errors.VpnConnection;

/**
 * Replaces the VPN SDK's value callback under its obfuscated name (app.vpn.async.SuspendTask kind 11):
 * Aux(value) on success, aux(error) on failure. callbacks.ServiceCallback is the one callback and extends
 * it (Aux(value) calls onStateChanged(value), aux(e) calls onError(e)).
 */
public interface aux_2<T> {

    void aux(VpnConnection error);

    void Aux(T value);
}
