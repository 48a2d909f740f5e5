package callbacks;

import errors.VpnConnection;

/** Replaces the VPN SDK's credentials-load callback: a credentials source tells it the prepared answer or the error. */
public interface ConnectCallback {

    void onPrepared(Object response);

    void onTransport(VpnConnection error);
}
