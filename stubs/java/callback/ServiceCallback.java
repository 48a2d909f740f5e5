package callback;

import errors.VpnConnection;

/** Replaces the VPN SDK's empty completion callback, for calls whose outcome nobody waits for. */
public final class ServiceCallback implements callbacks.ServiceCallback<Object> {

    public static final ServiceCallback INSTANCE = new ServiceCallback();

    @Override
    public void onError(VpnConnection error) {
    }
}
