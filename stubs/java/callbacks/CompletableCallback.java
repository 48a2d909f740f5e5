package callbacks;

import errors.VpnConnection;

/**
 * Replaces the VPN SDK's completion callback under the name app.vpn.async.VpnCallbackTask uses: the
 * completion shape of ServiceCallback, which extends it.
 */
public interface CompletableCallback {

    void onComplete();

    void onError(VpnConnection error);
}
