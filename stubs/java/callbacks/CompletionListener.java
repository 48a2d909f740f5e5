package callbacks;

import errors.VpnConnection;

/**
 * Replaces the VPN SDK's completion callback (app.vpn.async.SuspendTask kinds 7
 * and 13): aux() on success, Aux(error) on failure. callbacks.ServiceCallback is the one callback and
 * extends it (aux() calls onComplete(), Aux(e) calls onError(e)); aux is the no-op instance.
 */
public interface CompletionListener {

    /** The callback for calls whose outcome nobody waits for. */
    callbacks.ServiceCallback aux = callback.ServiceCallback.INSTANCE;

    void aux();

    void Aux(VpnConnection error);
}
