/*
 * Reports an outcome to HomeVpn. Failures go to showVpnError, and success shows a short toast
 * reading "VPN Disconnect".
 */
package app.vpn;

import android.widget.Toast;

import callbacks.ServiceCallback;

import errors.VpnConnection;

import daldalix.fastdownloader.fbinstadownlaoder.VPN.HomeVpn;

public class VpnDisconnectCallback implements ServiceCallback {

    public final HomeVpn vpn;

    public VpnDisconnectCallback(HomeVpn vpn) {
        this.vpn = vpn;
    }

    @Override
    public void onError(VpnConnection erro) {
        vpn.showVpnError(erro);
    }

    @Override
    public void onComplete() {
        Toast.makeText(vpn, "VPN Disconnect", Toast.LENGTH_SHORT).show();
    }
}
