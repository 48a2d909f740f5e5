/*
 * Service callback that passes each error and each completion straight through to the wrapped
 * delegate on the calling thread.
 */
package vpn.control;

import errors.VpnConnection;

public class ForwardingCallback implements callbacks.ServiceCallback {
    public final callbacks.ServiceCallback delegate;

    public ForwardingCallback(com.anchorfree.vpnsdk.vpnservice.VpnServiceCore service, callbacks.ServiceCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onError(VpnConnection error) {
        delegate.onError(error);
    }

    @Override
    public void onComplete() {
        delegate.onComplete();
    }
}
